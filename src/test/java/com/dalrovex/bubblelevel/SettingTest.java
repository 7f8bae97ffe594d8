/*
 * Drives the Setting activity under Robolectric through its list rows, reached with Device.item,
 * and checks the stored settings, started intents and views that follow. The colour test also
 * builds a MainActivity to see the chosen colour reach a level view. The unlock tests call
 * a_2.setPurchase before start or call billingManager.a directly, then check the unlock bar, and
 * ownNothing clears that purchase after every test.
 */
package com.dalrovex.bubblelevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.core.ColorPalette;
import app.core.SettingsStore;

/**
 * The settings screen: switches, colour, links and unlock bar, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void ownNothing() {
        a_2.setPurchase(null);
    }

    private Setting start() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Runs the tasks posted during setup, so the list and bar are settled before the test
        // reads them.
        ShadowLooper.idleMainLooper();
        return setting;
    }

    @Test
    public void switchRowsShowAndStoreTheirState() {
        Setting setting = start();
        for (int position = 1; position <= 3; position++) {
            Switch toggle = Device.item(setting.binding.recyclerView, position).findViewById(R.id.toggle);
            boolean before = toggle.isChecked();
            // The same switch view is checked after the click, so the row must show the changed
            // state in place.
            Device.item(setting.binding.recyclerView, position).performClick();
            assertEquals(!before, toggle.isChecked());
        }
        // One tap each must leave the screen switch on, and vibration and sound off.
        assertTrue(SettingsStore.isDeviceScreen(setting));
        assertFalse(SettingsStore.isVibrate(setting));
        assertFalse(SettingsStore.isSound(setting));
    }

    @Test
    public void colourDialogStoresTheColourAndTheRowAndLevelViewsShowIt() {
        Setting setting = start();
        View colorRow = Device.item(setting.binding.recyclerView, 4);
        colorRow.performClick();
        assertTrue(setting.colorDialog.isShowing());
        // The grid lives in the dialog's own window, so it is looked up there and not in the
        // activity.
        View grid = setting.colorDialog.findViewById(R.id.recyclerView);
        // the grid's first row holds positions 0 to 3
        ViewGroup firstRow = (ViewGroup) Device.item(grid, 0);
        firstRow.getChildAt(2).performClick();

        // Picking position 2 must store that palette entry, close the dialog and repaint the row-4
        // swatch in that colour.
        assertEquals(ColorPalette.COLORS[2], SettingsStore.getColor(setting));
        assertFalse(setting.colorDialog.isShowing());
        ColorDrawable swatch = (ColorDrawable) colorRow.findViewById(R.id.swatch).getBackground();
        assertEquals(Color.parseColor(ColorPalette.COLORS[2]), swatch.getColor());

        // A MainActivity built afterwards passes the stored colour to its surface view in
        // onResume, so that view's centerPaint must carry it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Paint ring = ReflectionHelpers.getField(main.surfaceLevelView, "centerPaint");
        assertEquals(Color.parseColor(ColorPalette.COLORS[2]), ring.getColor());
    }

    @Test
    public void linkRowsOpenTheirIntents() {
        Setting setting = start();
        // In row order, one entry for each link row from 6 to 10.
        String[] expected = {
                "https://play.google.com/store/apps/details?id=com.dalrovex.bubblelevel",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                "https://play.google.com/store/apps/details?id=com.dalrovex.bubblelevel",
                "https://www.developer.example/privacy_policy.html",
                "mailto:support@developer.example",
        };
        for (int position = 6; position <= 10; position++) {
            Device.item(setting.binding.recyclerView, position).performClick();
            Intent intent = shadowOf(setting).getNextStartedActivity();
            // share (6) and contact (10) go through a chooser
            if (position == 6 || position == 10) {
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            Uri data = intent.getData();
            // Without data, the intent's EXTRA_TEXT is compared; otherwise the scheme and the
            // scheme-specific part are joined with ':', as with a mailto link.
            String shown = data == null ? intent.getStringExtra(Intent.EXTRA_TEXT) : data.getScheme() + ":" + data.getSchemeSpecificPart();
            assertEquals(expected[position - 6], shown);
        }
    }

    @Test
    public void unpaidShowsTheEnabledUnlockLabelAndACancelledFlowLeavesIt() {
        Setting setting = start();
        assertEquals(View.VISIBLE, setting.binding.unlockLayout.getVisibility());
        assertTrue(setting.binding.action.isEnabled());
        assertEquals(setting.getString(R.string.am_unlock), setting.binding.action.getText().toString());
        // After the click and its posted work, the bar must still show and the stored premium
        // value must stay 0.
        setting.binding.action.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, setting.binding.unlockLayout.getVisibility());
        assertEquals(0, SettingsStore.getPremium(setting));
    }

    @Test
    public void ownedPurchaseHidesTheBarAndAPendingOneShowsTheWaitLabel() {
        a_2.setPurchase(new Purchase(1, true, "owned"));
        // Each start builds a new Setting, which must reflect the purchase set just before it.
        assertEquals(View.GONE, start().binding.unlockLayout.getVisibility());

        a_2.setPurchase(new Purchase(2, false, "pending"));
        Setting setting = start();
        assertEquals(View.VISIBLE, setting.binding.unlockLayout.getVisibility());
        // While the second purchase is set, the button is disabled and shows the wait label.
        assertFalse(setting.binding.action.isEnabled());
        assertEquals(setting.getString(R.string.pre_upgading_wait), setting.binding.action.getText().toString());
    }

    @Test
    public void newPurchaseIsAcknowledgedAndAlreadyOwnedHidesTheBar() {
        Setting setting = start();
        Purchase purchase = new Purchase(1, false, "new");
        a_2.setPurchase(purchase);
        setting.billingManager.a(new d_2(0), Collections.singletonList(purchase));
        ShadowLooper.idleMainLooper();
        // purchase.e() must be true after billingManager.a handles d_2(0) with a list holding that
        // purchase.
        assertTrue(purchase.e());
        assertEquals(View.GONE, setting.binding.unlockLayout.getVisibility());

        a_2.setPurchase(null);
        Setting other = start();
        // A new screen, with no purchase set, gets d_2(7) and a null list, and its bar must still
        // be hidden.
        other.billingManager.a(new d_2(7), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, other.binding.unlockLayout.getVisibility());
    }

    @Test
    public void headingRowsAndAColourWithNoDialogDoNothing() {
        Setting setting = start();
        // The whole preference file is turned into a string, so a write to any key shows up as a
        // difference.
        String before = setting.getSharedPreferences("preference_files", 0).getAll().toString();
        Device.item(setting.binding.recyclerView, 0).performClick();
        Device.item(setting.binding.recyclerView, 5).performClick();
        // Called directly while no colour dialog has been opened; colorDialog must stay null, no
        // activity may start, and nothing may be stored.
        setting.onColorSelected(null, 7);
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertNull(setting.colorDialog);
        assertEquals(before, setting.getSharedPreferences("preference_files", 0).getAll().toString());
    }
}
