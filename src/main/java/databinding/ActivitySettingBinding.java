/*
 * Inflates activity_setting and keeps its root and five child views, each looked up once by id, so
 * callers work through the public fields and getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.bubblelevel.R;

/**
 * View binding of layout activity_setting, written by hand as no binding generator runs here.
 */
public class ActivitySettingBinding {

    private final LinearLayout root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final LinearLayout unlockLayout;
    public final TextView unlockText;
    public final Button action;

    private ActivitySettingBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recyclerView);
        unlockLayout = root.findViewById(R.id.unlockLayout);
        unlockText = root.findViewById(R.id.unlockText);
        action = root.findViewById(R.id.action);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout or the cast fails; with no parent given, the
        // root's own layout_ attributes are not applied at inflation.
        return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
    }

    public View getRoot() {
        return root;
    }
}
