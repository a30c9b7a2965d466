package app.net;

import app.util.ByteUtil;

public class PortPair
{
	public byte[] data;
	public int offset;

	@Override
	public String toString()
	{
		return String.format("%d->%d", ByteUtil.readShort(this.data, this.offset + 0) & 65535, this.getDestinationPort() & 65535);
	}

	public PortPair(byte[] arr, int n)
	{
		this.data = arr;
		this.offset = n;
	}

	public short getDestinationPort()
	{
		return ByteUtil.readShort(this.data, this.offset + 2);
	}
}
