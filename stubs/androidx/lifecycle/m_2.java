// Stand-in for the androidx lifecycle owner type that CameraController binds the camera to.
package androidx.lifecycle;

public interface m_2 {
}
