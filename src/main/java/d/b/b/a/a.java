package d.b.b.a;

/** Filler-number mixers and a StringBuilder starter. */
public final class a {
    public static int u(int a, int b, int c, int d) {
        return (a + b) * c - d;
    }

    public static int v(int a, int b, int c, int d) {
        return (a - b) * c + d;
    }

    public static int m(int a, int b, int c, int d) {
        return a * b - c + d;
    }

    public static StringBuilder p(String text) {
        return new StringBuilder(text);
    }
}
