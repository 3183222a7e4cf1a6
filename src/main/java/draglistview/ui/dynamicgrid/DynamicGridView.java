package draglistview.ui.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose items can be reordered by dragging. startEditMode(position) (typically from a
 * long press) takes the item at that position; while the finger moves, every time it comes over
 * another item OnDragListener.onDragPositionsChanged(old, new) is called (the listener reorders
 * its data; the grid then redraws through its adapter), and lifting the finger calls
 * OnDropListener.onActionDrop. Edit mode lasts until stopEditMode().
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private boolean editMode;
    /** Current position of the dragged item. */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    /** Starts dragging the item at position; the touch in progress moves it. */
    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null)
            dragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, the grid takes the touch from its item views.
        return editMode || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    int old = dragPosition;
                    dragPosition = position;
                    if (dragListener != null)
                        dragListener.onDragPositionsChanged(old, position);
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof BaseAdapter)
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // let the list view end its own touch state (press highlight, long-press check)
                super.onTouchEvent(ev);
                if (dropListener != null)
                    dropListener.onActionDrop();
                return true;
            default:
                return true;
        }
    }
}
