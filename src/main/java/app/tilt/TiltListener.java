/*
 * Callback that receives two angles, a z-axis force, two offsets and a tilted flag.
 */
package app.tilt;

public interface TiltListener {

    void onTilt(float rollAngle, float pitchAngle, float zAxisForce, float rollOffset, float pitchOffset, boolean tilted);

}
