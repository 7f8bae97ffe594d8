/*
 * Static accessors over SharedPreferences: the rating counter lives in a legacy file, every other
 * setting in PREF_FILE. Each getter supplies its own default and each setter writes with apply(),
 * so a read in the same process sees the new value at once while the disk write may still be
 * pending. Camera, device screen, sound and vibrate are kept as ints 1 and 0 and read by comparing
 * with 1.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SettingsStore {

    private static final String PREF_FILE_LEGACY = "PREF_FILE";
    private static final String PREF_RATING_LEGACY = "rating";

    private static final String PREF_FILE = "preference_files";
    private static final String PREF_COLOR = "color";
    private static final String PREF_DISPLAY = "display";
    private static final String PREF_CALIBRATION_X = "calibrateLevelX";
    private static final String PREF_CALIBRATION_Y = "calibrateLevelY";
    private static final String PREF_MODE = "mode";
    private static final String PREF_CAMERA = "camera";
    private static final String PREF_DEVICE_SCREEN = "deviceScreen";
    private static final String PREF_PREMIUM = "premium";
    private static final String PREF_VIBRATE = "vibrate";
    private static final String PREF_SOUND = "sound";
    private static final String PREF_CALIBRATION_HINT = "calibrationHint";

    /**
     * Absent value reads as 6; each call adds one, and the call that reads 7 stores 0 and returns
     * true. Example: absent reads 6 and stores 7, returning false; the next reads 7, stores 0 and
     * returns true; then reads 0 through 7 again, so true comes every eighth call. A stored -1
     * freezes the counter and the result stays false.
     */
    public static boolean advanceRatingPrompt(Context context) {
        int rating = context.getSharedPreferences(PREF_FILE_LEGACY, Context.MODE_PRIVATE).getInt(PREF_RATING_LEGACY, 6);
        if (rating == 7) {
            setRating(context, 0);
        } else if (rating != -1) {
            setRating(context, rating + 1);
        }
        return rating == 7;
    }

    public static String getColor(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(PREF_COLOR, ColorPalette.COLORS[ColorPalette.defaultColorIndex]);
    }

    public static int getDisplay(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_DISPLAY, 0);
    }

    /**
     * Defaults to 0 when never stored; hasCalibration tells a stored 0 from no value.
     */
    public static float getCalibrateLevelX(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getFloat(PREF_CALIBRATION_X, 0);
    }

    public static float getCalibrateLevelY(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getFloat(PREF_CALIBRATION_Y, 0);
    }

    public static int getMode(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_MODE, 1);
    }

    /**
     * True when either axis is stored, even if only one setter has run.
     */
    public static boolean hasCalibration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.contains(PREF_CALIBRATION_X) || prefs.contains(PREF_CALIBRATION_Y);
    }

    public static boolean isCamera(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_CAMERA, 0) == 1;
    }

    /**
     * Default -1 reads as false, so the first toggleDeviceScreen writes 1.
     */
    public static boolean isDeviceScreen(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_DEVICE_SCREEN, -1) == 1;
    }

    /**
     * Mode 0 equals Context.MODE_PRIVATE, so this reads the same file as the other getters;
     * returns -1 until setPremium is first called.
     */
    public static int getPremium(Context context) {
        return context.getSharedPreferences(PREF_FILE, 0).getInt(PREF_PREMIUM, -1);
    }

    /**
     * Default 1, so sound reads as on until toggled off; isVibrate works the same way.
     */
    public static boolean isSound(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_SOUND, 1) == 1;
    }

    public static boolean isVibrate(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(PREF_VIBRATE, 1) == 1;
    }

    public static void setCamera(Context context, boolean bool) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_CAMERA, bool ? 1 : 0);
        editor.apply();
    }

    public static void setColor(Context context, String color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_COLOR, color);
        editor.apply();
    }

    public static void setDisplay(Context context, int display) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DISPLAY, display);
        editor.apply();
    }

    public static void setCalibrateLevelX(Context context, float calibrateX) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putFloat(PREF_CALIBRATION_X, calibrateX);
        editor.apply();
    }

    public static void setCalibrateLevelY(Context context, float calibrateY) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putFloat(PREF_CALIBRATION_Y, calibrateY);
        editor.apply();
    }

    public static void setMode(Context context, int mode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_MODE, mode);
        editor.apply();
    }

    public static void setPremium(Context context, int premium) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, 0).edit();
        editor.putInt(PREF_PREMIUM, premium);
        editor.apply();
    }

    /**
     * Writes to the legacy file that advanceRatingPrompt reads; storing -1 stops its cycle.
     */
    public static void setRating(Context context, int rating) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_LEGACY, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_RATING_LEGACY, rating);
        editor.apply();
    }

    /**
     * Removing both keys makes hasCalibration false and the getters return 0 again.
     */
    public static void clearCalibration(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.remove(PREF_CALIBRATION_X);
        editor.remove(PREF_CALIBRATION_Y);
        editor.apply();
    }

    /**
     * Reads the current value through isCamera and writes the opposite; back-to-back calls still
     * alternate because apply updates the in-memory values at once.
     */
    public static void toggleCamera(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_CAMERA, SettingsStore.isCamera(context) ? 0 : 1);
        editor.apply();
    }

    public static void toggleDeviceScreen(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVICE_SCREEN, SettingsStore.isDeviceScreen(context) ? 0 : 1);
        editor.apply();
    }

    public static void toggleVibrate(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_VIBRATE, SettingsStore.isVibrate(context) ? 0 : 1);
        editor.apply();
    }

    public static void toggleSound(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_SOUND, SettingsStore.isSound(context) ? 0 : 1);
        editor.apply();
    }

    /**
     * Returns true only when the key is absent or true, and writes false right away, so later
     * calls return false.
     */
    public static boolean consumeCalibrationHint(Context context) {
        boolean show = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(PREF_CALIBRATION_HINT, true);
        if (show) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PREF_CALIBRATION_HINT, false);
            editor.apply();
        }
        return show;
    }

}
