// Stand-in for androidx LinearLayoutManager: one scrolling row or column.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private final int orientation;
    private ViewGroup scroller;
    private LinearLayout list;

    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored; androidx reverses the item order when it is true.
        this.orientation = orientation;
    }

    @Override
    View layout(Context context, List<View> items) {
        list = new LinearLayout(context);
        list.setOrientation(orientation == RecyclerView.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (View item : items) {
            list.addView(item);
        }
        scroller = orientation == RecyclerView.HORIZONTAL ? new HorizontalScrollView(context) : new ScrollView(context);
        scroller.addView(list);
        return scroller;
    }

    /** Scrolls the item to the start once it is laid out; an unknown position is ignored. */
    public void scrollToPosition(int position) {
        // Calls before the first layout are dropped; androidx applies the position at the next
        // layout.
        if (scroller != null) {
            scroller.post(() -> {
                View item = list.getChildAt(position);
                if (item != null) {
                    scroller.scrollTo(item.getLeft(), item.getTop());
                }
            });
        }
    }
}
