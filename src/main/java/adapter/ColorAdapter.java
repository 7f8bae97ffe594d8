/*
 * Shows one tappable swatch per entry of ColorPalette.COLORS, in array order, filled with that
 * entry's parsed colour and marked when it equals the stored colour; a tap passes the view and the
 * position to the listener.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.bubblelevel.R;

import app.core.ColorPalette;
import app.core.SettingsStore;

/**
 * One swatch per ColorPalette.COLORS entry, in palette order; the stored colour is marked.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    public interface Listener {
        void onColorSelected(View v, int position);
    }

    private final Context context;
    private Listener listener;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes COLORS directly, and stays in range because getItemCount returns
        // the array length.
        String color = ColorPalette.COLORS[position];
        holder.itemView.setBackgroundColor(Color.parseColor(color));
        // String.equals is case-sensitive, so the mark shows only when the stored string matches
        // the palette entry exactly.
        holder.mark.setVisibility(color.equals(SettingsStore.getColor(context)) ? View.VISIBLE : View.INVISIBLE);
        // setListener must have been called before any swatch is tapped.
        holder.itemView.setOnClickListener(v -> listener.onColorSelected(v, position));
    }

    @Override
    public int getItemCount() {
        return ColorPalette.COLORS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View mark;

        ViewHolder(View itemView) {
            super(itemView);
            mark = itemView.findViewById(R.id.mark);
        }
    }
}
