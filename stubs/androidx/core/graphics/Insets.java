// Stand-in for androidx Insets: the four edges of a framework Insets.
package androidx.core.graphics;

public final class Insets {

    public final int left, top, right, bottom;

    Insets(android.graphics.Insets insets) {
        left = insets.left;
        top = insets.top;
        right = insets.right;
        bottom = insets.bottom;
    }

    public static Insets of(android.graphics.Insets insets) {
        return new Insets(insets);
    }
}
