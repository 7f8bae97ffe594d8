package core;

import android.content.res.Resources;

public abstract class Units {

    /**
     * Converts density-independent pixels to pixels with the display density.
     */
    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
