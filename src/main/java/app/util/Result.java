/*
 * Provides a serializable Failure wrapper for an exception, plus a static helper that pulls the
 * exception out of any object that is such a wrapper.
 */
package app.util;

import app.util.check.Checks;

import java.io.Serializable;

/**
 * A failed outcome is represented by a {@link Failure} holding its exception.
 */
public final class Result<T> implements Serializable
{
	public static final Throwable exceptionOrNull(Object value)
	{
		// Any other value, including null, yields null.
		return (value instanceof Result.Failure) ? ((Result.Failure) value).exception : null;
	}

	public static final class Failure implements Serializable
	{
		public final Throwable exception;

		public Failure(Throwable exception)
		{
			Checks.checkNotNull(exception, "exception");
			this.exception = exception;
		}

		@Override
		public boolean equals(Object other)
		{
			return (other instanceof Result.Failure && Checks.areEqual(this.exception, ((Result.Failure) other).exception));
		}

		@Override
		public int hashCode()
		{
			// This dereferences the exception, which the constructor passes through
			// Checks.checkNotNull.
			return this.exception.hashCode();
		}

		@Override
		public String toString()
		{
			return "Failure".concat("(" + this.exception + ')');
		}
	}
}
