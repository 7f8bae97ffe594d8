/*
 * Lets the user pick the accent color for the level widgets from a horizontal list and previews it
 * live on a bubble view, a level view and a landscape level view. onCreate applies the stored
 * theme, creates the layout manager and adapter, restores displayMode and then calls setupViews.
 * setupViews binds the views, applies the stored color and mode, and scrolls the list to the
 * stored color. Picks arrive through onColorSelected, which saves the color and repaints the
 * previews, and taps on the display image toggle between the bubble and level previews.
 */
package com.dalrovex.bubblelevel;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.bubblelevel.Widget.BubbleView;
import com.dalrovex.bubblelevel.Widget.LandscapeLevelView;
import com.dalrovex.bubblelevel.Widget.LevelView;

import java.util.Arrays;

import adapter.ColorAdapter;

import app.core.ColorPalette;
import app.core.SettingsStore;

public class CustomiseColor extends AppCompatActivity implements ColorAdapter.Listener, View.OnClickListener {

    ColorAdapter adapter;
    RecyclerView recyclerView;

    ImageView displayImage;
    ConstraintLayout displayImageWrapper;

    ConstraintLayout levelWrapper;
    ConstraintLayout bubbleWrapper;

    LevelView levelView;
    BubbleView bubbleView;
    LandscapeLevelView landscapeLevelView;

    LinearLayoutManager layoutManager;

//    display mode 0: bubble_mode > to level: 1
//    1: level mode > to bubble : 0
//    default mode: 0
    int displayMode = 0;

    /**
     * Saves the pick first, then pushes it to the previews; notifyDataSetChanged makes the list
     * rebind every row after the change.
     */
    @Override
    public void onColorSelected(View view, int position) {
        // position indexes ColorPalette.COLORS, so the adapter's rows must follow the palette
        // order.
        SettingsStore.setColor(this, ColorPalette.COLORS[position]);

        levelView.setColor(ColorPalette.COLORS[position]);
        bubbleView.setColor(ColorPalette.COLORS[position]);
        // The landscape preview reads the color back from SettingsStore instead of the palette
        // entry, so it depends on setColor above having run first.
        landscapeLevelView.setColor(SettingsStore.getColor(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after setContentView, and after onCreate has created layoutManager and adapter,
     * because it attaches both to the RecyclerView. It also reads displayMode, so that must be
     * restored before this call.
     */
    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.customisation);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        displayImage = findViewById(R.id.displayImage);
        displayImageWrapper = findViewById(R.id.displayImageWrapper);
        levelWrapper = findViewById(R.id.levelWrapper);
        bubbleWrapper = findViewById(R.id.bubbleWrapper);
        levelView = findViewById(R.id.levelView);
        bubbleView = findViewById(R.id.bubbleView);
        landscapeLevelView = findViewById(R.id.landscapeLevelView);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The previews open with the saved color and mode before any pick is made.
        levelView.setColor(SettingsStore.getColor(this));
        bubbleView.setColor(SettingsStore.getColor(this));
        landscapeLevelView.setColor(SettingsStore.getColor(this));

        levelView.setMode(SettingsStore.getMode(this));
        bubbleView.setMode(SettingsStore.getMode(this));
        landscapeLevelView.setMode(SettingsStore.getMode(this));

        displayImageWrapper.setOnClickListener(this);

        // The level preview starts hidden. In portrait, updateDisplayMode below then sets both
        // wrappers from displayMode; in other orientations the level wrapper stays hidden and
        // bubbleWrapper keeps its layout visibility.
        levelWrapper.setVisibility(View.GONE);

        // indexOf compares with equals, so the stored color string must match a palette entry
        // exactly; otherwise it yields -1.
        int currentColorPosition = Arrays.asList(ColorPalette.COLORS).indexOf(SettingsStore.getColor(this));
        layoutManager.scrollToPosition(currentColorPosition);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateDisplayMode(displayMode);
        }

    }

    /**
     * The up button and the back button both set RESULT_OK before closing, so the launching screen
     * gets the same result either way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    /**
     * Mode 0 shows the bubble preview and any other value shows the level preview. In each case
     * the image shows the icon of the mode a tap will switch to.
     */
    public void updateDisplayMode(int displayMode) {
        if (displayMode == 0) {
            levelWrapper.setVisibility(View.GONE);
            bubbleWrapper.setVisibility(View.VISIBLE);
            displayImage.setImageResource(R.drawable.level);
        } else {
            levelWrapper.setVisibility(View.VISIBLE);
            bubbleWrapper.setVisibility(View.GONE);
            displayImage.setImageResource(R.drawable.bubble);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only displayImageWrapper registers this listener in setupViews; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.displayImageWrapper:
                // Flips between 0 and 1 and keeps the value in the field, so onSaveInstanceState
                // carries it across recreation.
                displayMode = displayMode == 0 ? 1 : 0;
                updateDisplayMode(displayMode);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 selects the night theme. setTheme must come before setContentView so that the
        // inflated views use it.
        setTheme(SettingsStore.getMode(this) == 0 ? R.style.Theme_BubbleLevel_Night : R.style.Theme_BubbleLevel_Day);
        setContentView(R.layout.activity_customise_color);

        // Created here, before setupViews attaches them to the list.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        adapter = new ColorAdapter(this);
        adapter.setListener(this);

        // On recreation, such as after rotation, restores the toggle saved in onSaveInstanceState;
        // the default 0 is the bubble preview.
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("displayMode", 0);
        }
        setupViews();

        final int mode = SettingsStore.getMode(this);
        // Light status bar icons need API 23 and light navigation bar icons need API 26, hence the
        // nested checks. Mode 0 keeps light icons on dark bars; any other mode switches to dark
        // icons on white bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(mode == 0 ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setNavigationBarColor(Color.parseColor(mode == 0 ? "#000000" : "#FFFFFF"));
            } else
                getWindow().getDecorView().setSystemUiVisibility(mode == 0 ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            getWindow().setStatusBarColor(Color.parseColor(mode == 0 ? "#202020" : "#FFFFFF"));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("displayMode", displayMode);
    }
}
