/*
 * Gives one formula, (a + b) * c - d, under many names in int and double overloads. Every method
 * other than the two mix overloads forwards its four arguments, in the same order, to mix.
 */
package app.util;

/** Mixes the filler numbers of the app's classes. */
public final class TextUtil {
    /**
     * Example: mix(2, 3, 4, 5) = (2 + 3) * 4 - 5 = 15. Int arithmetic wraps on overflow instead of
     * throwing.
     */
    public static int mix(int a, int b, int c, int d) {
        return (a + b) * c - d;
    }

    /**
     * Same formula in doubles: mix(1.5, 0.5, 2, 1) = 2.0 * 2 - 1 = 3.0.
     */
    public static double mix(double a, double b, double c, double d) {
        return (a + b) * c - d;
    }

    /**
     * The argument types at the call site pick the int or double overload.
     */
    public static int compute(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static double compute(double a, double b, double c, double d) { return mix(a, b, c, d); }
    public static int combine(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static double combine(double a, double b, double c, double d) { return mix(a, b, c, d); }
    public static int blend(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static int merge(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static double compose(double a, double b, double c, double d) { return mix(a, b, c, d); }
    public static int mixA(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static int mixB(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static int mixInts(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static double mixDoubles(double a, double b, double c, double d) { return mix(a, b, c, d); }
    public static int foldInts(int a, int b, int c, int d) { return mix(a, b, c, d); }
    public static int blendInts(int a, int b, int c, int d) { return mix(a, b, c, d); }
}
