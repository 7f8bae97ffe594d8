/*
 * Checks SettingsStore rules against a Robolectric application: the rating prompt counter, the
 * one-time calibration hint, whether a calibration is stored, and the default colour taken from
 * ColorPalette. Robolectric gives each test a fresh application, so counters and stored values
 * begin unset.
 */
package com.dalrovex.bubblelevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ColorPalette;
import app.core.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ratingPromptOnTheSecondCallThenEveryEighthUntilRated() {
        // Ten calls give true only at the second and the tenth, the tenth being eight calls after
        // the second.
        boolean[] prompts = new boolean[10];
        for (int i = 0; i < prompts.length; i++) {
            prompts[i] = SettingsStore.advanceRatingPrompt(context);
        }
        assertArrayEquals(new boolean[]{false, true, false, false, false, false, false, false, false, true}, prompts);
        // Any stored rating, here -1, stops every later prompt: the nine calls that follow, the
        // 11th to the 19th, would otherwise include the 18th.
        SettingsStore.setRating(context, -1);
        for (int i = 0; i < 9; i++) {
            assertFalse(SettingsStore.advanceRatingPrompt(context));
        }
    }

    @Test
    public void calibrationHintOnceAndCalibrationClears() {
        assertTrue(SettingsStore.consumeCalibrationHint(context));
        assertFalse(SettingsStore.consumeCalibrationHint(context));

        assertFalse(SettingsStore.hasCalibration(context));
        // Storing a Y offset of 0 already counts, so hasCalibration tracks whether a value is
        // stored, not whether it is non-zero.
        SettingsStore.setCalibrateLevelY(context, 0);
        assertTrue(SettingsStore.hasCalibration(context));
        SettingsStore.clearCalibration(context);
        assertFalse(SettingsStore.hasCalibration(context));
    }

    @Test
    public void defaultColourIsThePalettesDefault() {
        assertEquals("#E32E36", ColorPalette.COLORS[ColorPalette.defaultColorIndex]);
        assertEquals(ColorPalette.COLORS[ColorPalette.defaultColorIndex], SettingsStore.getColor(context));
    }
}
