// Stand-in for the CameraX preview use case: binding hands it to its surface provider.
package x;

public class U_2 {

    public interface SurfaceProvider {
        /** camera is the bound camera, or null once the preview is unbound. */
        void onSurfaceRequested(q_2 camera);
    }

    private SurfaceProvider surfaceProvider;

    /** setSurfaceProvider */
    public void g0(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Hands the bound camera, or null to unbind, to the surface provider. */
    public void bind(q_2 camera) {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(camera);
        }
    }

    public static class a_2 {
        /** build */
        public U_2 c() {
            return new U_2();
        }
    }
}
