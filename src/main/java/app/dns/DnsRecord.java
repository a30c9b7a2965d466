/*
 * Reads one resource record at the buffer position, keeping its start offset and a copy of its
 * data.
 */
package app.dns;

import java.nio.ByteBuffer;

public class DnsRecord
{
	public int offset;
	public short dataLength;
	public byte[] data;

	public static DnsRecord parse(ByteBuffer buffer)
	{
		DnsRecord dnsRecord = new DnsRecord();
		dnsRecord.offset = buffer.arrayOffset() + buffer.position();
		DnsMessage.readName(buffer, buffer.arrayOffset());
		buffer.getShort();
		buffer.getShort();
		int ttl = buffer.getInt();
		dnsRecord.dataLength = buffer.getShort();
		// Masking makes the length unsigned, so 0xFFFF allocates 65535 bytes.
		dnsRecord.data = new byte[dnsRecord.dataLength & 65535];
		buffer.get(dnsRecord.data);
		int offset = buffer.arrayOffset() + buffer.position();
		return dnsRecord;
	}
}
