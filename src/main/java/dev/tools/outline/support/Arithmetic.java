/*
 * Three integer formulas. For example, combine(1, 2, 3, 4) = 5, fold(1, 2, 3, 4) = 1 and blend(1,
 * 2, 3, 4) = 3.
 */
package dev.tools.outline.support;

/** Mixes filler numbers. */
public final class Arithmetic {
    public static int combine(int a, int b, int c, int d) {
        return (a + b) * c - d;
    }

    public static int fold(int a, int b, int c, int d) {
        return (a - b) * c + d;
    }

    public static int blend(int a, int b, int c, int d) {
        return a * b - c + d;
    }
}
