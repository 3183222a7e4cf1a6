/*
 * Supplies the rows of the folder spinner's dropdown. Each row shows a folder name and a dot whose
 * background marks the spinner's current selection. A new row is inflated on every call. The
 * closed spinner's own view comes from ArrayAdapter's default handling of the given resource.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import movie.videoter.video.animation.R;

public class DropdownAdapter extends ArrayAdapter<String> {
    List<String> items;
    GalleryActivityNew activity;
    LayoutInflater inflater;

    public DropdownAdapter(GalleryActivityNew context, List<String> items, int textViewResourceId) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.activity = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Delegates to ArrayAdapter, which counts the same list stored in items.
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each dropdown row is a new view.
        View row = inflater.inflate(R.layout.speener_new_adapter, parent, false);

        TextView text = (TextView) row.findViewById(R.id.image);
        // The selected position gets dot2 and every other row gets dot1.
        text.setBackgroundResource(activity.folderSpinner.getSelectedItemPosition() == position ? R.drawable.dot2 : R.drawable.dot1);

        TextView company = (TextView) row.findViewById(R.id.company);
        company.setText(items.get(position));
        return row;
    }
}
