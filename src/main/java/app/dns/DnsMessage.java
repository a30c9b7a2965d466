/*
 * Parses a DNS message from a ByteBuffer into header counts, question offsets and raw resource
 * records. It returns null when the size or the counts fall outside accepted limits. The buffer
 * position acts as one cursor: the header, the questions, then the answer, authority and
 * additional records are read in wire order. Each step starts where the previous one stopped. A
 * message cut short makes the relative ByteBuffer reads throw BufferUnderflowException.
 */
package app.dns;

import java.nio.ByteBuffer;

public class DnsMessage
{
	public int length;
	public DnsHeader header;
	public DnsQuestion[] questions;
	public DnsRecord[] answers;
	public DnsRecord[] authorities;
	public DnsRecord[] additionals;

	public static DnsMessage parse(ByteBuffer rawData)
	{
		int questionCount, authorityCount, additionalCount, answerCount;
		if(rawData.limit() < 12) return null;
		if(rawData.limit() > 512) return null;
		DnsMessage dnsMessage = new DnsMessage();
		dnsMessage.length = rawData.limit();

		int offset = rawData.arrayOffset() + rawData.position();
		DnsHeader header = new DnsHeader(rawData.array(), offset);
		header.transactionId = rawData.getShort();
		// Skips the flags word.
		rawData.getShort();

		questionCount = header.questionCount = rawData.getShort();
		answerCount = header.answerCount = rawData.getShort();
		authorityCount = header.authorityCount = rawData.getShort();
		additionalCount = header.additionalCount = rawData.getShort();
		dnsMessage.header = header;
		// Counts are signed shorts, so values of 0x8000 and above read as negative and are
		// rejected along with the oversized ones.
		if(questionCount < 0 || questionCount > 2 || answerCount < 0 || answerCount > 50 || authorityCount < 0 || authorityCount > 50 || additionalCount < 0 || additionalCount > 50) return null;

		dnsMessage.questions = new DnsQuestion[questionCount];
		dnsMessage.answers = new DnsRecord[answerCount];
		dnsMessage.authorities = new DnsRecord[authorityCount];
		dnsMessage.additionals = new DnsRecord[additionalCount];

		for(int j = 0; j < dnsMessage.questions.length; j++)
		{
			DnsQuestion dnsQuestion = new DnsQuestion();
			dnsQuestion.offset = rawData.arrayOffset() + rawData.position();
			readName(rawData, rawData.arrayOffset());
			// The name is read only to advance the position, and the type and class words are then
			// skipped.
			rawData.getShort();
			rawData.getShort();
			int offset1 = rawData.arrayOffset() + rawData.position();
			dnsMessage.questions[j] = dnsQuestion;
		}

		for(int j = 0; j < dnsMessage.answers.length; j++)
		{
			dnsMessage.answers[j] = DnsRecord.parse(rawData);
		}

		for(int j = 0; j < dnsMessage.authorities.length; j++)
		{
			dnsMessage.authorities[j] = DnsRecord.parse(rawData);
		}

		for(int j = 0; j < dnsMessage.additionals.length; j++)
		{
			dnsMessage.additionals[j] = DnsRecord.parse(rawData);
		}

		return dnsMessage;
	}

	public static String readName(ByteBuffer buffer, int base)
	{
		int len = 0; StringBuilder sb = new StringBuilder();
		int bound = Integer.MAX_VALUE;

		do
		{
			if(!buffer.hasRemaining()) break;
			int start = buffer.arrayOffset() + buffer.position();
			len = buffer.get() & 255;
			if(len <= 0) break;

			// When the top two bits are set, the byte starts a compression pointer. Its 14-bit
			// target comes from the low six bits and the next byte, so C0 0C points to base + 12.
			if((len & 192) == 192) /** pointer */
			{
				int pointer = (len & 63) << 8 | buffer.get() & 255;
				int target = pointer + base;
				int end = buffer.arrayOffset() + buffer.limit();
				// Each jump must land before the pointer itself and before the previous target.
				// Targets therefore strictly decrease, and pointer loops end instead of cycling.
				if(target < base || target >= Math.min(start, bound) || target >= end) break;
				bound = target;
				// A fresh view is wrapped here, which leaves the caller's buffer just past the two
				// pointer bytes, where its record continues.
				buffer = ByteBuffer.wrap(buffer.array(), target, end - target);
				continue;
			}
			else /** regular text */
			{
				for(; len > 0 && buffer.hasRemaining(); len--)
				{
					sb.append((char) (buffer.get() & 255));
				}
				sb.append('.');
			}
		} while(true);
		if(len == 0 && sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
