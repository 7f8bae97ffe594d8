// Stand-in for the CameraX preview use case: binding hands it to its surface provider.
package androidx.camera.core;

public class Preview {

    public interface SurfaceProvider {
        /** camera is the bound camera, or null once the preview is unbound. */
        void onSurfaceRequested(CameraSelector camera);
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Hands the bound camera, or null to unbind, to the surface provider. */
    public void bind(CameraSelector camera) {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(camera);
        }
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
