/*
 * Immutable two-value tuple whose equality and hash combine both parts, with a null part counting
 * as zero in the hash.
 */
package app.util;

import app.util.check.Checks;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable
{
	public final A first;
	public final B second;

	public Pair(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj) return true;
		// The raw type check ignores type arguments, so pairs with equal parts match whatever
		// their declared types.
		if(!(obj instanceof app.util.Pair)) return false;
		Pair other = (app.util.Pair) obj;
		if(!Checks.areEqual(this.first, other.first)) return false;
		if(!Checks.areEqual(this.second, other.second)) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 0;
		int hash = result * 31;
		// The hash starts from 31 * 0, so parts hashing to 1 and 2 give 1 * 31 + 2 = 33.
		result = hash + ((this.first != null) ? this.first.hashCode() : 0);
		hash = result * 31;
		result = hash + ((this.second != null) ? this.second.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "(" + this.first + ", " + this.second + ")";
	}
}
