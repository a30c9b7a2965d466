/*
 * Records where a question entry starts in the backing array.
 */
package app.dns;

public class DnsQuestion
{
	public int offset;
}
