// Stand-in for androidx WindowInsetsControllerCompat over the framework insets controller.
package androidx.core.view;

import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {

    private final WindowInsetsController controller;

    WindowInsetsControllerCompat(WindowInsetsController controller) {
        this.controller = controller;
    }

    public void setAppearanceLightStatusBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public void setAppearanceLightNavigationBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    private void setAppearance(boolean light, int appearance) {
        // Works only through the API 30 insets controller, whereas androidx also supports older
        // APIs.
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
