// Stand-in for the CameraX PreviewView: no camera image here, so a bound preview shows a solid
// placeholder, dark grey for the back camera and dark blue for the front one.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return camera -> {
            if (camera == null) {
                setBackground(null);
            } else {
                setBackgroundColor(Color.parseColor(camera.isFront() ? "#203050" : "#303030"));
            }
        };
    }
}
