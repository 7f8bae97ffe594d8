/*
 * Turns accelerometer and optional game-rotation-vector events into screen-aligned tilt angles,
 * calibration offsets and a tilted flag, and tells when the device is held level. onSensorChanged
 * low-pass filters gravity, derives pitch and roll, maps them to the current display rotation and
 * updates the tilted state with hysteresis and a stability delay. onMessage eases the stored
 * angles and offsets toward those readings and passes them to the TiltListener, then re-posts its
 * own message. start() registers the sensors and sends the first message, and stop() unregisters
 * them and removes pending messages and level signals. checkTilt is called separately and
 * schedules a sound or vibration once the given values stay inside the level tolerance.
 */
package app.tilt;

import app.core.CallbackHandler;
import app.core.SettingsStore;
import app.core.SoundPlayer;
import app.core.VibrationHelper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class TiltSensor implements SensorEventListener, CallbackHandler.Callback {
    /**
     * Time a threshold crossing must last before tilted changes; it is only checked when a sensor
     * event arrives, so the real delay can be longer.
     */
    private static final long ANGLE_STABILITY_DELAY_MS = 250;
    private Activity activity;
    private Sensor accelerometer;
    private float roll;
    private float pitch;
    private float zAxisForce;
    /**
     * Weight kept from the previous gravity estimate; each accelerometer reading adds 3%, so a
     * steady 9.81 reading moves gravity from 0 to 0.2943 after one event.
     */
    private final float filterAlpha;
    private float[] gravity;
    private float[] rotationMatrix;
    private float[] angles;
    private float[] smoothedAngles;
    /**
     * Pitch and roll minus calibration, swapped and negated to follow the screen axes; onMessage
     * reads them.
     */
    private float[] offsets;
    private float[] smoothedOffsets;
    private float[] calibration;
    private boolean tilted;
    /**
     * Start of the threshold crossing being timed, or null when none is being timed.
     */
    private Long tiltStartTime;
    /**
     * True from the moment a level signal is posted until the values leave the tolerance or stop()
     * runs, so each entry into the level range signals at most once.
     */
    private boolean pending;
    private Handler handler;
    private Runnable levelRunnable;
    private SoundPlayer soundPlayer;
    private CallbackHandler callbackHandler;
    private Sensor rotationVectorSensor;
    private SensorManager sensorManager;
    private TiltListener tiltListener;

    public TiltSensor(Activity activity) {
        this.filterAlpha = 0.97f;
        this.gravity = new float[3];
        this.rotationMatrix = new float[9];
        this.angles = new float[2];
        this.smoothedAngles = new float[2];
        this.offsets = new float[2];
        this.smoothedOffsets = new float[2];
        this.calibration = new float[2];
        this.tilted = false;
        this.tiltStartTime = null;
        this.pending = false;
        // Main-looper handler, so levelRunnable runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor leaves its field null; start() then skips it, and without the rotation
        // vector the tilted check uses the accelerometer angles.
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
            this.rotationVectorSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        }
        this.soundPlayer = new SoundPlayer(this.activity);
        this.callbackHandler = new CallbackHandler(this);
        calibrate(SettingsStore.getCalibrateLevelX(this.activity), SettingsStore.getCalibrateLevelY(this.activity));
    }

    /**
     * Receives the sound and vibrate settings as read when checkTilt scheduled the signal, not
     * their current values.
     */
    private void applyDelayed(boolean sound, boolean vibrate) {
        if (sound) {
            this.soundPlayer.play();
        }
        if (vibrate) {
            VibrationHelper.vibrate(this.activity);
        }
    }

    @Override
    public void onMessage() {
        // Move the smoothed values an eighth of the way towards the latest readings
        // Example: offset 8 and smoothed 0 give 1, then 1.875 on the next message.
        smoothedOffsets[0] = smoothedOffsets[0] + ((this.offsets[0] - smoothedOffsets[0]) * 0.125f);
        smoothedOffsets[1] = smoothedOffsets[1] + ((this.offsets[1] - smoothedOffsets[1]) * 0.125f);
        smoothedAngles[0] = smoothedAngles[0] + ((this.angles[0] - smoothedAngles[0]) * 0.125f);
        smoothedAngles[1] = smoothedAngles[1] + ((this.angles[1] - smoothedAngles[1]) * 0.125f);
        if (this.tiltListener != null) {
            this.tiltListener.onTilt(smoothedAngles[0], smoothedAngles[1], this.zAxisForce, smoothedOffsets[0], smoothedOffsets[1], this.tilted);
        }
        // Re-posts message 1 with a 16 ms delay; start() sends the first message and stop()
        // removes any pending one.
        this.callbackHandler.sendEmptyMessageDelayed(1, 16);
    }

    /**
     * Display mode 2 accepts values strictly inside ±1, other modes values within ±0.5 inclusive;
     * in level mode only the smaller-magnitude value is tested.
     */
    public void checkTilt(float x, float y, boolean level) {
        final boolean sound = SettingsStore.isSound(this.activity);
        final boolean vibrate = SettingsStore.isVibrate(this.activity);
        if (SettingsStore.getDisplay(this.activity) == 2) {
            if (level) {
                // Picks the value with the smaller magnitude, y on a tie: x 0.3 and y 5 give 0.3,
                // which passes the ±0.5 check.
                float value = Math.abs(y) > Math.abs(x) ? x : y;
                // Leaving the range clears pending and cancels a signal that has not fired yet.
                if (!(value < 1.0d && value > -1.0d)) {
                    this.pending = false;
                    this.handler.removeCallbacks(this.levelRunnable);
                    return;
                }
            } else if (!(x < 1.0d && x > -1.0d)) {
                this.pending = false;
                this.handler.removeCallbacks(this.levelRunnable);
                return;
            } else if (!(y < 1.0d && y > -1.0d)) {
                this.pending = false;
                this.handler.removeCallbacks(this.levelRunnable);
                return;
            }
        } else if (level) {
            float value = Math.abs(y) > Math.abs(x) ? x : y;
            if (!(value <= 0.5d && value >= -0.5d)) {
                this.pending = false;
                this.handler.removeCallbacks(this.levelRunnable);
                return;
            }
        } else if (!(x <= 0.5d && x >= -0.5d)) {
            this.pending = false;
            this.handler.removeCallbacks(this.levelRunnable);
            return;
        } else if (!(y <= 0.5d && y >= -0.5d)) {
            this.pending = false;
            this.handler.removeCallbacks(this.levelRunnable);
            return;
        }
        // Level reached: signal once after a short delay unless it is left again
        if (!this.pending) {
            this.pending = true;
            this.levelRunnable = new Runnable() {
                @Override
                public void run() {
                    TiltSensor.this.applyDelayed(sound, vibrate);
                }
            };
            this.handler.postDelayed(this.levelRunnable, 350);
        }
    }

    public float getRoll() {
        return this.roll;
    }

    public float getPitch() {
        return this.pitch;
    }

    public boolean isTilted() {
        return this.tilted;
    }

    /**
     * The refresh loop starts even when neither sensor exists; the listener then keeps receiving
     * the last smoothed values.
     */
    public void start() {
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (this.rotationVectorSensor != null) {
            this.sensorManager.registerListener(this, this.rotationVectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        this.callbackHandler.sendEmptyMessage(1);
    }

    public void calibrate(float x, float y) {
        this.calibration[0] = x;
        this.calibration[1] = y;
    }

    public void setListener(TiltListener tiltListener) {
        this.tiltListener = tiltListener;
    }

    /**
     * The sensor fields are kept, so start() can be called again after stop().
     */
    public void stop() {
        this.sensorManager.unregisterListener(this);
        this.callbackHandler.removeMessages(1);
        this.pending = false;
        this.handler.removeCallbacks(this.levelRunnable);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rotation-vector events reuse the last filtered gravity.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Low-pass filter on the accelerometer reading
            float[] values = event.values;
            // Only accelerometer events update gravity.
            this.gravity[0] = (this.gravity[0] * this.filterAlpha) + (values[0] * (1.0f - this.filterAlpha));
            this.gravity[1] = (this.gravity[1] * this.filterAlpha) + (values[1] * (1.0f - this.filterAlpha));
            this.gravity[2] = (this.gravity[2] * this.filterAlpha) + (values[2] * (1.0f - this.filterAlpha));
        }
        // atan keeps both angles within ±90 degrees.
        this.pitch = (float) Math.toDegrees(Math.atan(gravity[0] / Math.sqrt(Math.pow(gravity[1], 2.0d) + Math.pow(gravity[2], 2.0d))));
        this.roll = (float) Math.toDegrees(Math.atan(gravity[1] / Math.sqrt(Math.pow(gravity[0], 2.0d) + Math.pow(gravity[2], 2.0d))));
        // Example: pitch 3 with calibration 1 gives offsetX 2.
        float offsetX = this.pitch - this.calibration[0];
        float offsetY = this.roll - this.calibration[1];
        // Raw filtered z value, passed to the listener without smoothing.
        this.zAxisForce = this.gravity[2];
        // Swaps and negates axes so index 0 follows the screen's horizontal axis, e.g. at rotation
        // 90 offsets[0] is -offsetY.
        switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                this.offsets[0] = offsetX;
                this.offsets[1] = offsetY;
                this.angles[0] = this.pitch;
                this.angles[1] = this.roll;
                break;
            case Surface.ROTATION_90:
                this.offsets[0] = -offsetY;
                this.offsets[1] = offsetX;
                this.angles[0] = -this.roll;
                this.angles[1] = this.pitch;
                break;
            case Surface.ROTATION_180:
                this.offsets[0] = -offsetX;
                this.offsets[1] = -offsetY;
                this.angles[0] = -this.pitch;
                this.angles[1] = -this.roll;
                break;
            case Surface.ROTATION_270:
                this.offsets[0] = offsetY;
                this.offsets[1] = -offsetX;
                this.angles[0] = this.roll;
                this.angles[1] = -this.pitch;
                break;
        }
        // getOrientation fills azimuth, pitch and roll in radians; only indexes 1 and 2 are used
        // below.
        float[] orientation = new float[3];
        if (this.rotationVectorSensor != null) {
            // Accelerometer events reuse the matrix from the latest rotation-vector event.
            if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
            }
            SensorManager.getOrientation(this.rotationMatrix, orientation);
        } else {
            // Without the rotation vector, roll goes into index 1 and pitch into index 2, so
            // xAngle is roll and yAngle is negated pitch.
            orientation[1] = (float) Math.toRadians(this.roll);
            orientation[2] = (float) Math.toRadians(this.pitch);
        }
        float xAngle = (float) Math.toDegrees(orientation[1]);
        float yAngle = -((float) Math.toDegrees(orientation[2]));
        // Folds yAngle back into ±90 degrees: -100 becomes -80 and 120 becomes 60.
        if (yAngle < -90.0f) {
            yAngle = -90.0f - (yAngle + 90.0f);
        } else if (yAngle > 90.0f) {
            yAngle = 90.0f - (yAngle - 90.0f);
        }
        // The timer is not cleared when angles fall back before the delay, so a start time older
        // than one second is dropped and a later crossing is timed afresh.
        if (this.tiltStartTime != null && System.currentTimeMillis() - this.tiltStartTime >= 1000) {
            this.tiltStartTime = null;
        }
        // Hysteresis: enter the tilted state above 45 degrees, leave it below 40 degrees
        if (!this.tilted && (Math.abs(xAngle) > 45.0f || Math.abs(yAngle) > 45.0f)) {
            if (this.tiltStartTime == null) {
                this.tiltStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - this.tiltStartTime >= ANGLE_STABILITY_DELAY_MS) {
                this.tilted = true;
                this.tiltStartTime = null;
            }
        } else if (this.tilted && Math.abs(xAngle) < 40.0f && Math.abs(yAngle) < 40.0f) {
            if (this.tiltStartTime == null) {
                this.tiltStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - this.tiltStartTime >= ANGLE_STABILITY_DELAY_MS) {
                this.tilted = false;
                this.tiltStartTime = null;
            }
        }
    }
}
