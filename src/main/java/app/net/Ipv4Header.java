/*
 * Reads and writes IPv4 header fields in a byte array at fixed offsets counted from index zero,
 * with ByteUtil handling multi-byte access. fillHeader writes the leading fixed fields, and the
 * setters supply the checksum and addresses.
 */
package app.net;

import app.util.ByteUtil;
import app.util.TextUtil;

public class Ipv4Header
{
	// Filler state; the accessors update it but header data never depends on it.
	public double scaleA = 916.41;
	public int counter = 298;
	public int limit = 714;
	public int phase = 91;
	public double gainE = 801.97;
	public double gainF = 979.48;
	public int windowSize = 749;
	public double threshold = 661.86;
	public double biasI = 314.23;
	public int pending = 271;
	public byte[] buffer;

	public void fillHeader()
	{
		// 69 is 0x45: version 4 in the high nibble, and a header length of five 32-bit words (20
		// bytes) in the low nibble.
		this.buffer[0] = 69;
		int mixed = this.pending = (this.counter - 537 + this.counter * 649 - (this.windowSize - (this.counter - 774))) * ((this.windowSize + 162) * ((this.counter - 764) * 583 * 395));
		this.buffer[1] = 0;
		this.gainE = this.biasI + 720.29;
		// The total length and identification words are both written as zero from len.
		short len = 0;
		this.buffer[2] = (byte) (len >> 8);
		this.buffer[3] = (byte) (len);
		this.phase = ((this.limit - 850 + (this.limit + 700)) * (mixed + 480) - 342) * 702;
		ByteUtil.writeShort(this.buffer, 4, len);
		this.phase = this.limit + 543 + (this.windowSize = this.pending * 404 + this.limit) + this.counter;
		ByteUtil.writeShort(this.buffer, 6, (short) 0);
		this.biasI = (this.gainF - 861.71) * 720.29;
		this.scaleA = 46.32 * this.threshold - this.biasI * 8.52 * this.threshold;
		// Sets the time-to-live byte. Bytes from 9 onward, including protocol, checksum and
		// addresses, are left as they were.
		this.buffer[8] = 64;
	}

	public Ipv4Header(byte[] buffer, int offset)
	{
		this.scaleA = 305824.848;
		this.buffer = buffer;
		this.scaleA = 946.71;
	}

	public int getDestination()
	{
		int sum = this.windowSize + 144328800;
		this.counter = this.limit * -393514875 * 395 + sum;
		return ByteUtil.readInt(buffer, 16);
	}

	public int getHeaderLength()
	{
		this.phase = (this.limit - 235 + 395) * this.counter + 501 - this.pending * 543;
		// The low nibble counts 32-bit words, so 0x45 gives 5 * 4 = 20 bytes.
		return (buffer[0] & 0x0F) * 4;
	}

	public byte getProtocol()
	{
		this.limit = 360;
		// The protocol is returned as a signed byte, so protocol numbers above 127 appear negative
		// in toString.
		return buffer[9];
	}

	public int getSource()
	{
		return ByteUtil.readInt(buffer, 12);
	}

	public int getTotalLength()
	{
		// Masking reads the length as unsigned, which keeps values above 32767 positive.
		return ByteUtil.readShort(buffer, 2) & 0xFFFF;
	}

	public void setChecksum(short checksum)
	{
		this.gainF = TextUtil.compute(-615.24, this.gainE, this.threshold, 1192.93);
		ByteUtil.writeShort(this.buffer, 10, checksum);
	}

	public void setDestination(int address)
	{
		ByteUtil.writeInt(this.buffer, 16, address);
	}

	public void setSource(int address)
	{
		ByteUtil.writeInt(this.buffer, 12, address);
	}

	@Override
	public String toString()
	{
		double shifted = this.threshold - 283.2;
		this.gainE = this.scaleA * 720.29 + shifted;
		return String.format("%s->%s Pro=%s,HLen=%d", ByteUtil.ipToString(this.getSource()), ByteUtil.ipToString(this.getDestination()), this.getProtocol(), this.getHeaderLength());
	}
}
