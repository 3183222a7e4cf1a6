/*
 * Grid adapter for the clips chosen so far. Each cell shows a square Glide thumbnail loaded from
 * the clip's name, a highlight when the cell is the activity's selected index, and a delete button
 * that asks the activity to remove that clip. The clip list is kept in a static field, so each new
 * adapter replaces the list seen by all other code. A new cell is inflated on every call, with no
 * view recycling.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import draglistview.ui.dynamicgrid.BaseGridAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.ValueHolder;

public class SegmentAdapter extends BaseGridAdapter {

    private ImageView itemImage;
    /**
     * Starts at 2 and is replaced by the constructor's count.
     */
    int columnCount = 2;

    /**
     * The static list is shared process-wide and holds the same list object the caller passed in.
     */
    public static List<ValueHolder> segments;
    GalleryActivityNew activity;

    public SegmentAdapter(GalleryActivityNew context, List<ValueHolder> clips, int count) {
        super(context, clips, count);
        segments = clips;
        this.activity = context;
        this.columnCount = count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        view = LayoutInflater.from(getContext()).inflate(R.layout.grid_segment_adaptor, null);
        // The selected cell gets a blue background and all others get a gray one.
        if (position == activity.selectedIndex) {
            view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
        } else {
            view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
        }


        itemImage = (ImageView) view.findViewById(R.id.item_img);

        int width = activity.getResources().getDisplayMetrics().widthPixels;


        /* Square thumbnail, one (column count + 1)th of the screen width */

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) itemImage.getLayoutParams();
        // 1080 px with columnCount 3 gives 270 px.
        imageParams.width = (int) (width / (double) (columnCount + 1));
        imageParams.height = (int) (width / (double) (columnCount + 1));
        itemImage.setLayoutParams(imageParams);

        final ImageView imDeleteSeg = (ImageView) view.findViewById(R.id.imDeleteSeg);
        // The tag holds the position as text, while the click handler uses the position captured
        // when the cell was built.
        imDeleteSeg.setTag("" + position);
        imDeleteSeg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal is delegated to the activity with the position captured when this cell
                // was built.
                activity.removeClip(position);
            }
        });

        // The clip's name is passed to Glide as the load source.
        RequestBuilder<Drawable> builder = Glide.with(getContext()).load(segments.get(position).getName());
        builder.placeholder(R.drawable.gallery_backgroundvideo);
        builder.error(R.drawable.gallery_backgroundvideo);
        builder.into(itemImage);


        return view;

    }

}
