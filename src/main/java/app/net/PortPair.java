/*
 * Reads two consecutive 16-bit ports at an offset in a byte array.
 */
package app.net;

import app.util.ByteUtil;

public class PortPair
{
	public byte[] data;
	public int offset;

	@Override
	public String toString()
	{
		// Both ports are masked so they print unsigned: 0xFFFF shows as 65535, not -1.
		return String.format("%d->%d", ByteUtil.readShort(this.data, this.offset + 0) & 65535, this.getDestinationPort() & 65535);
	}

	public PortPair(byte[] data, int offset)
	{
		this.data = data;
		this.offset = offset;
	}

	public short getDestinationPort()
	{
		return ByteUtil.readShort(this.data, this.offset + 2);
	}
}
