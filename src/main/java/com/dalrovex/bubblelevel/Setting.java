/*
 * Shows the settings screen: a list of options whose taps toggle stored preferences, open a colour
 * picker, or start share, store, privacy and mail intents, along with an unlock bar driven by a
 * billing manager. onCreate applies the theme for the stored mode and builds the option adapter
 * and billing manager. It then styles the views, registers for billing callbacks and connects, in
 * that order. Every billing callback ends in updateActionButton, which reads the stored premium
 * state again each time. The colour dialog is kept in a field so the palette callback can close
 * it, and both back and up navigation finish with RESULT_OK.
 */
package com.dalrovex.bubblelevel;

import app.core.BillingManager;
import app.core.ColorPalette;
import app.core.SettingsStore;

import adapter.ColorAdapter;
import adapter.OptionAdapter;

import databinding.ActivitySettingBinding;
import databinding.DialogColorBinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public class Setting extends AppCompatActivity implements
        OptionAdapter.Listener,
        BillingManager.BillingListener,
        View.OnClickListener,
        ColorAdapter.Listener {

    ActivitySettingBinding binding;
    OptionAdapter optionAdapter;
    /**
     * Created in onCreate before setupViews; once product details arrive, its product title labels
     * the unlock button.
     */
    BillingManager billingManager;
    /**
     * Holds the most recent colour dialog; showColorDialog replaces it on each call, and
     * tintDialogButton and onColorSelected read it.
     */
    AlertDialog colorDialog;

    /**
     * Derives the unlock bar from the stored premium value. 1 hides the bar. 2 shows it with a
     * disabled waiting label. Any other value shows an enabled button labelled with the product
     * title, or with the unlock string when billingManager is null.
     */
    private void updateActionButton() {
        int premium = SettingsStore.getPremium(this);

        if (premium == 1) {
            binding.unlockLayout.setVisibility(View.GONE);
            return;
        }

        binding.unlockLayout.setVisibility(View.VISIBLE);

        if (premium == 2) {
            binding.action.setText(R.string.pre_upgading_wait);
            binding.action.setEnabled(false);
            return;
        }

        binding.action.setText(
                billingManager != null
                        ? billingManager.getProductTitle()
                        : getResources().getString(R.string.am_unlock)
        );
        binding.action.setEnabled(true);
    }

    /**
     * Resolves the appcolor attribute through the dialog's themed context and colours the Cancel
     * text with it; it runs from the show listener because AlertDialog buttons exist only once the
     * dialog is shown.
     */
    private void tintDialogButton(Context context, DialogInterface di) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appcolor, tv, true);
        colorDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(tv.data);
    }

    /**
     * Wires up the toolbar and the option list, then colours the unlock bar, the action button and
     * the system bars from the stored mode; mode 0 picks one set of colours and any other value
     * picks the other.
     */
    private void setupViews() {
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.se_setting);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(optionAdapter);

        int mode = SettingsStore.getMode(this);

        binding.unlockLayout.setBackgroundColor(Color.parseColor(mode == 0 ? "#202020" : "#EFEFEF"));
        binding.unlockText.setTextColor(Color.parseColor(mode == 0 ? "#E0E0E0" : "#202020"));

        binding.action.setBackgroundColor(Color.parseColor(mode == 0 ? "#404040" : "#FFFFFF"));
        binding.action.setTextColor(Color.parseColor(mode == 0 ? "#E0E0E0" : "#202020"));
        binding.action.setOnClickListener(this);

        // On API 35 and up, pads the root by the system bar and cutout insets and consumes them,
        // so child views don't apply the same insets again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light status bar appearance, meaning dark icons, is used only in mode 1, to match the
        // bar colour set next.
        insetsController.setAppearanceLightStatusBars(mode == 1);

        getWindow().setStatusBarColor(Color.parseColor(mode == 0 ? "#404040" : "#FFFFFF"));

        // The navigation bar appearance control is only used from API 26; older devices get one
        // fixed navigation bar colour whatever the mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            insetsController.setAppearanceLightNavigationBars(mode == 1);
            getWindow().setNavigationBarColor(Color.parseColor(mode == 0 ? "#404040" : "#FFFFFF"));
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Builds a new dialog on each call, themed by mode, with an 8-column colour grid when the
     * isLargeTablet resource is true and 4 columns otherwise; it has only a Cancel button, so a
     * colour pick is the other way it closes.
     */
    private void showColorDialog() {
        Context context = new ContextThemeWrapper(
                this,
                SettingsStore.getMode(this) == 0
                        ? R.style.Base_Theme_DialogStyleDark
                        : R.style.Base_Theme_DialogStyleLight
        );

        DialogColorBinding dialogBinding = DialogColorBinding.inflate(LayoutInflater.from(context));

        ColorAdapter adapter = new ColorAdapter(this);

        colorDialog = new AlertDialog.Builder(context)
                .setView(dialogBinding.getRoot())
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        GridLayoutManager layoutManager = new GridLayoutManager(
                this,
                getResources().getBoolean(R.bool.isLargeTablet) ? 8 : 4
        );

        dialogBinding.recyclerView.setLayoutManager(layoutManager);
        dialogBinding.recyclerView.setAdapter(adapter);

        adapter.setListener(this);

        colorDialog.setOnShowListener(di -> tintDialogButton(context, di));
        colorDialog.show();
    }

    @Override
    public void onFailure() {
        updateActionButton();
    }

    @Override
    public void onSuccess() {
        updateActionButton();
    }

    /**
     * Relabels the action button as soon as billing has the product title, without reading the
     * premium state.
     */
    @Override
    public void onProductReady() {
        binding.action.setText(billingManager.getProductTitle());
    }

    /**
     * position indexes ColorPalette.COLORS. The chosen colour is saved and row 4, the row that
     * opens this dialog, is redrawn. Nothing happens if no dialog has been created yet.
     */
    @Override
    public void onColorSelected(View v, int position) {
        if (colorDialog != null) {
            colorDialog.dismiss();
            SettingsStore.setColor(this, ColorPalette.COLORS[position]);
            optionAdapter.notifyItemChanged(4);
        }
    }

    @Override
    public void onClick(View v) {
        // The unlock action button is the only view this activity registers as a click target.
        if (v.getId() == R.id.action) {
            billingManager.launchBillingFlow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the layout is inflated so the views take on the Night or Day theme.
        setTheme(SettingsStore.getMode(this) == 0
                ? R.style.Theme_BubbleLevel_Night
                : R.style.Theme_BubbleLevel_Day);

        binding = ActivitySettingBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        optionAdapter = new OptionAdapter(this);
        optionAdapter.setListener(this);

        billingManager = new BillingManager(this);

        setupViews();

        // The listener is set and connect is called only after setupViews, so billing callbacks
        // find the views already configured.
        billingManager.setListener(this);
        billingManager.connect();

        // Back returns RESULT_OK to the caller, the same as the toolbar up arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Handles rows by fixed position. Rows 1 to 3 toggle stored flags and 4 opens the colour
     * picker. Row 6 shares the store link as plain text, 7 and 8 open store pages, 9 opens the
     * privacy page and 10 starts a mail draft. Any other position, such as 0 or 5, does nothing.
     */
    @Override
    public void onOptionSelected(View v, int position) {
        if (position == 1) {
            SettingsStore.toggleDeviceScreen(this);
            return;
        }

        if (position == 2) {
            SettingsStore.toggleVibrate(this);
            return;
        }

        if (position == 3) {
            SettingsStore.toggleSound(this);
            return;
        }

        if (position == 4) {
            showColorDialog();
            return;
        }

        if (position == 6) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + getPackageName()
            );
            startActivity(Intent.createChooser(intent, ""));
            return;
        }

        // Only the two store-page intents sit inside this try; if no app can show them, the tap is
        // quietly ignored.
        try {
            if (position == 7) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                ));
                return;
            }

            if (position == 8) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                ));
                return;
            }
        } catch (ActivityNotFoundException e) {
            return;
        }

        if (position == 9) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.developer.example/privacy_policy.html"));
            startActivity(intent);
            return;
        }

        if (position == 10) {
            // ACTION_SENDTO with a mailto URI offers only apps that handle mail; the subject text
            // comes from resources.
            Intent intent = new Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@developer.example", null)
            );
            intent.putExtra(Intent.EXTRA_EMAIL, "support@developer.example");
            intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.general_ask_for_help_subject)
            );
            startActivity(Intent.createChooser(
                    intent,
                    getString(R.string.se_send_email)
            ));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public void onUnlocked() {
        updateActionButton();
    }
}
