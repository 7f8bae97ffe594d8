/*
 * Opens the colour picker activity and picks the sixth palette entry. It then checks that the
 * entry is stored, marked in the list and painted by all three preview views, that tapping the
 * display image swaps the bubble preview for the level one, and that back returns RESULT_OK.
 */
package com.dalrovex.bubblelevel.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dalrovex.bubblelevel.Device;
import com.dalrovex.bubblelevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ColorPalette;
import app.core.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class CustomiseColorTest {

    @Test
    public void pickedColourIsStoredAndPreviewedTapSwitchesPreviewBackGivesOk() throws Exception {
        // The activity class is found by name at run time; asSubclass throws ClassCastException if
        // it is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.dalrovex.bubblelevel.CustomiseColor").asSubclass(Activity.class)).setup().get();
        View colors = activity.findViewById(R.id.recyclerView);
        Device.item(colors, 5).performClick();

        // COLORS holds hex strings, so the paints are compared with the parsed int and the store
        // with the string itself.
        int picked = Color.parseColor(ColorPalette.COLORS[5]);
        assertEquals(ColorPalette.COLORS[5], SettingsStore.getColor(activity));
        assertEquals(View.VISIBLE, Device.item(colors, 5).findViewById(R.id.mark).getVisibility());
        // Item 3 stands for any entry not picked, whose mark must be hidden.
        assertEquals(View.INVISIBLE, Device.item(colors, 3).findViewById(R.id.mark).getVisibility());
        assertEquals(picked, ((LevelView) activity.findViewById(R.id.levelView)).backgroundPaint.getColor());
        assertEquals(picked, ((BubbleView) activity.findViewById(R.id.bubbleView)).activePaint.getColor());
        assertEquals(picked, ((LandscapeLevelView) activity.findViewById(R.id.landscapeLevelView)).backgroundPaint.getColor());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bubbleWrapper).getVisibility());
        activity.findViewById(R.id.displayImageWrapper).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelWrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bubbleWrapper).getVisibility());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
