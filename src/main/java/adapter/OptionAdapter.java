/*
 * Binds the settings rows, one per entry of the setting_options string array, and picks each row's
 * look by its position alone: bold headings at 0 and 5, switches at 1 to 3 filled from
 * SettingsStore, and a colour swatch at 4. The array order must therefore match these positions. A
 * tap calls the listener with the position and then rebinds that row, so whatever the listener
 * stored shows at once.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.bubblelevel.R;

import app.core.SettingsStore;

/**
 * The settings list: 0 and 5 are section headings, 1 to 3 switches, 4 the colour, 6 to 10 links.
 * A tap hands the row's position to the listener, then the row shows the stored state again.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    public interface Listener {
        void onOptionSelected(View v, int position);
    }

    private final Context context;
    private final String[] titles;
    private Listener listener;

    public OptionAdapter(Context context) {
        this.context = context;
        // Read once here; getItemCount and every bind use this same array.
        this.titles = context.getResources().getStringArray(R.array.setting_options);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(titles[position]);
        holder.title.setTypeface(null, position == 0 || position == 5 ? Typeface.BOLD : Typeface.NORMAL);
        // GONE rather than INVISIBLE, so rows without a switch or swatch keep no room for it;
        // bound holders are reused, which is why every bind sets both views again.
        holder.toggle.setVisibility(position >= 1 && position <= 3 ? View.VISIBLE : View.GONE);
        if (position == 1) holder.toggle.setChecked(SettingsStore.isDeviceScreen(context));
        if (position == 2) holder.toggle.setChecked(SettingsStore.isVibrate(context));
        if (position == 3) holder.toggle.setChecked(SettingsStore.isSound(context));
        holder.swatch.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        if (position == 4) holder.swatch.setBackgroundColor(Color.parseColor(SettingsStore.getColor(context)));
        holder.itemView.setOnClickListener(v -> {
            listener.onOptionSelected(v, position);
            // Rebinding reruns onBindViewHolder, which reads SettingsStore again, so a switch row
            // shows the value the listener has just written.
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final Switch toggle;
        final View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            toggle = itemView.findViewById(R.id.toggle);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }
}
