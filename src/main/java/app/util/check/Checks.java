/*
 * Null-safe equality and a null guard that names the missing argument.
 */
package app.util.check;

/** Null-safe equality and argument checks. */
public final class Checks {
    /**
     * Two nulls are equal; otherwise the first argument's equals decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
