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
    int segmentCount = 2;

    /**
     * Static, so each new adapter replaces the list seen by every instance.
     */
    public static List<ValueHolder> segments;
    GalleryActivityNew activity;

    public SegmentAdapter(GalleryActivityNew context, List<ValueHolder> xy, int count) {
        super(context, xy, count);
        segments = xy;
        this.activity = context;
        this.segmentCount = count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh row is inflated on every call, so colours and listeners never carry over between
        // positions.
        view = LayoutInflater.from(getContext()).inflate(R.layout.grid_segment_adaptor, null);
        // The selected clip gets a blue background, the others grey.
        if (position == activity.selectedIndex) {
            view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
        } else {
            view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
        }


        itemImage = (ImageView) view.findViewById(R.id.item_img);

        int width = activity.getResources().getDisplayMetrics().widthPixels;


        /* Square thumbnail, one (column count + 1)th of the screen width */

        LinearLayout.LayoutParams imagelp = (LinearLayout.LayoutParams) itemImage.getLayoutParams();
        // 1080 px with segmentCount 3 gives 270 px.
        imagelp.width = (int) (width / (double) (segmentCount + 1));
        imagelp.height = (int) (width / (double) (segmentCount + 1));
        itemImage.setLayoutParams(imagelp);

        final ImageView imDeleteSeg = (ImageView) view.findViewById(R.id.imDeleteSeg);
        imDeleteSeg.setTag("" + position);
        imDeleteSeg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was built.
                activity.removeClip(position);
            }
        });

        RequestBuilder<Drawable> builder1 = Glide.with(getContext()).load(segments.get(position).getName());
        builder1.placeholder(R.drawable.gallery_backgroundvideo);
        builder1.error(R.drawable.gallery_backgroundvideo);
        builder1.into(itemImage);


        return view;

    }

}
