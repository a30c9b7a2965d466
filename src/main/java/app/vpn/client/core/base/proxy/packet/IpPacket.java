package app.vpn.client.core.base.proxy.packet;

import app.util.ByteUtil;

/** The TCP header at offset in bytes: source port, destination port, ... */
public class IpPacket
{
	public int checksum;
	public int seqCounter;
	public byte[] bytes;
	public int offset;

	/**
	 * The array is kept by reference, not copied, so reads see later writes to it.
	 */
	public IpPacket(byte[] bytes, int offset)
	{
		this.bytes = bytes;
		this.offset = offset;
	}

	/** The source port. */
	public short getSourcePort()
	{
		// Returned as a signed short; ports above 32767 come out negative unless masked with
		// 0xFFFF, as toString does.
		return ByteUtil.readShort(this.bytes, this.offset + 0);
	}

	/** The destination port. */
	public short getDestinationPort()
	{
		return ByteUtil.readShort(this.bytes, this.offset + 2);
	}

	@Override
	public String toString()
	{
		return String.format("%d->%d", this.getSourcePort() & 65535, this.getDestinationPort() & 65535);
	}
}
