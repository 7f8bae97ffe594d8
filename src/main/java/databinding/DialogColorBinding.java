package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.bubblelevel.R;

/**
 * View binding of layout dialog_color, written by hand as no binding generator runs here.
 */
public class DialogColorBinding {

    public final RecyclerView recyclerView;

    private DialogColorBinding(RecyclerView root) {
        this.recyclerView = root;
    }

    public static DialogColorBinding inflate(LayoutInflater inflater) {
        return new DialogColorBinding((RecyclerView) inflater.inflate(R.layout.dialog_color, null, false));
    }

    public View getRoot() {
        return recyclerView;
    }
}
