package draglistview.ui.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for a DynamicGridView backed by the caller's own list: the list is not copied, so
 * reorderings and removals the caller makes on it are seen here (after notifyDataSetChanged).
 * Subclasses supply getView.
 */
public abstract class BaseGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;

    /** columnCount is accepted for the grid's layout; the adapter itself does not need it. */
    public BaseGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
