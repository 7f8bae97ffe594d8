// Stand-in for androidx OnBackPressedCallback.
package androidx.activity;

public abstract class OnBackPressedCallback {

    /**
     * Fixed at construction in this stub, unlike androidx, where setEnabled can change it.
     */
    private final boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
