/*
 * Holds the packet array, the header's start offset, and the transaction id and section counts
 * that DnsMessage.parse fills in.
 */
package app.dns;

public class DnsHeader
{
	public byte[] data;
	public int offset;
	public short transactionId;
	public short questionCount;
	public short answerCount;
	public short authorityCount;
	public short additionalCount;

	public DnsHeader(byte[] buffer, int offset)
	{
		this.offset = offset;
		this.data = buffer;
	}
}
