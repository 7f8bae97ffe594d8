// Stand-in for androidx GridLayoutManager: rows of spanCount items in a vertical scroll view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    View layout(Context context, List<View> items) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int position = 0; position < items.size(); position++) {
            // A spanCount of 0 throws ArithmeticException here; androidx rejects spans below 1
            // when constructed.
            if (position % spanCount == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                rows.addView(row);
            }
            row.addView(items.get(position));
        }
        ScrollView scroller = new ScrollView(context);
        scroller.addView(rows);
        return scroller;
    }
}
