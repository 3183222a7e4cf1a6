/*
 * Feeds the video grid: each entry that is not a header gets a square thumbnail loaded by Glide, a
 * file-size label and an ItemClickListener bound to its position. A tap may pass through an
 * interstitial ad before openItem runs. openItem reads the clip's duration, rejects clips under
 * one second with a dialog, and otherwise opens BgOverlayActivity or appends the clip to the merge
 * tray, depending on the activity's launch flag. The adapter shares the grid, column count, total
 * duration and clip list with GalleryActivityNew. It also holds the wait dialog and ad that
 * ItemClickListener sets and AdLoadListener reads.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.BgOverlayActivity;
import movie.videoter.video.animation.videoeditor.activity.StorageUtils;
import movie.videoter.video.animation.videoeditor.activity.ValueHolder;
import model.GalleryEntry;

public class GalleryAdapter extends ArrayAdapter<GalleryEntry> {

    GalleryActivityNew activity;
    LayoutInflater inflater;
    private List<GalleryEntry> items;
    public static Dialog sharedDialog;
    /**
     * ItemClickListener creates this before each ad load and AdLoadListener dismisses it, so it
     * stays null until the first tap outside merge mode.
     */
    Dialog waitDialog;
    /**
     * ItemClickListener replaces this on each tap outside merge mode, and AdLoadListener shows it
     * once it has loaded.
     */
    InterstitialAd interstitialAd;
    FFmpegBroadCastReciever ffmpegReceiver=new FFmpegBroadCastReciever();
    /**
     * openItem does nothing while this is false.
     */
    boolean enabled=true;
    /**
     * Refreshed from the display metrics only when getView inflates a new row, and used to size
     * thumbnails.
     */
    private int screenWidth;
    ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

    public GalleryAdapter(GalleryActivityNew activity, int textViewResourceId,
            List<GalleryEntry> items, boolean value, BucketAdapter bucketsAdapter, String selectedBucket, int selectedBucketId) {
        super(activity, textViewResourceId, items);
        GalleryActivityNew.exitMode=2;
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);

        this.activity.videoGrid.setNumColumns(this.activity.columnCount);


        // With two columns the grid gets 20px horizontal spacing, 5px vertical spacing and 10px
        // side margins, and getView takes 30px off each thumbnail to match.
        if(this.activity.columnCount == 2)
        {
            this.activity.videoGrid.setHorizontalSpacing(20);
            this.activity.videoGrid.setVerticalSpacing(5);
            RelativeLayout.LayoutParams layoutParam= (RelativeLayout.LayoutParams) this.activity.videoGrid.getLayoutParams();
            layoutParam.setMargins(10,0,10,0);
            this.activity.videoGrid.setLayoutParams(layoutParam);
        }



        enabled=true;
        if (this.items.size() >= 1) {

            pickRandomCount();
        }

    }

    /**
     * Draws 1 to 3 until the draw is no larger than the item count. With one item it repeats until
     * it draws 1, and with three or more items the first draw stands. The constructor calls it
     * only when there is at least one item, which the loop needs in order to end.
     */
    public int pickRandomCount() {
        int pickCount = 1;
        do {
            Random random = new Random();
            pickCount = random.nextInt(3) + 1;

            if (items.size() >= pickCount) {

                break;

            }
        } while (true);
        return pickCount;

    }

    /**
     * Runs after a tap: directly in merge mode, otherwise once the ad closes or fails to load. The
     * duration comes back in milliseconds, and any failure leaves it at 0. For example, 800 ms
     * shows the dialog, while 2500 ms adds 2500 to totalDuration and goes on to the launch flag.
     */
    final void openItem(final int i) {
        if(enabled) {
            String path = items.get(i).path;
            long timeInMillisec=0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String time = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                timeInMillisec= Long.parseLong(time);
                // A readable duration of at least one second is added to the running total.
                if(timeInMillisec>=1000)
                    activity.totalDuration+=timeInMillisec;
            } catch (Exception e) {
            }
            // This also catches unreadable files, because timeInMillisec stays 0 when the try
            // block throws.
            if(timeInMillisec<1000)
            {
                showShortVideoDialog();
            }
            else
            {
                // The "filter" launch flag opens BgOverlayActivity, passing the path as
                // "videouri".
                if (activity.launchFlag.equals("filter")) {

                Intent intent = new Intent(activity, BgOverlayActivity.class);
                intent.putExtra("videouri", path);
                activity.startActivity(intent);


            }
                // "Mergevideo" appends the clip to the tray and refreshes it as removeClip does.
                else if (activity.launchFlag.equals("Mergevideo")) {
                    // The clip grid's adapter is rebuilt over the shared static list, so the new
                    // clip appears and the counter reads, for example, " 3 Clip".
                    GalleryActivityNew.clips.add(new ValueHolder(path));
                    activity.clipAdapter = new SegmentAdapter(activity, GalleryActivityNew.clips, activity.getResources().getInteger(R.integer.column_count));
                    activity.clipGrid.setAdapter(activity.clipAdapter);
                    activity.videoCounter.setText(" " + GalleryActivityNew.clips.size() + " Clip");
                    activity.clipAdapter.notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * The dialog cannot be cancelled, so the user must press Ok, and that button only closes it.
     */
    public void showShortVideoDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Info");
        builder.setMessage("Video should be more than 1 second.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public GalleryEntry getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final GalleryEntry galleryItem = items.get(i);

        if (galleryItem.isHeader()) {
            // VIEW_TYPE_HEADER
            return (View)galleryItem.getHeaderView();

        } else {
            // VIEW_TYPE_ITEM

            ViewHolder holder;

            if (view != null && view instanceof LinearLayout) {

                if (view.getTag() != null) {

                    holder = (ViewHolder) view.getTag();

                } else {

                    screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    view = inflater.inflate(R.layout.gallery_item_adaptor, viewGroup, false);

                    holder = new ViewHolder();

                    holder.thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);

                    holder.sizeText = (TextView) view.findViewById(R.id.size);
                    view.setTag(holder);
                }

            } else {

                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                view = inflater.inflate(R.layout.gallery_item_adaptor, viewGroup, false);

                holder = new ViewHolder();

                holder.thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);


                holder.sizeText = (TextView) view.findViewById(R.id.size);
                view.setTag(holder);
            }




            // Any layout or loading failure is swallowed, so the row is still returned and still
            // gets its click listener.
            try {
                RelativeLayout.LayoutParams param =(RelativeLayout.LayoutParams)holder.thumbnail.getLayoutParams();
                if(activity.columnCount == 2)
                {
                    // The thumbnail is square at screen width divided by columns; with two columns
                    // 30px is removed, so a 1080px screen gives 510 by 510.
                    param.width=screenWidth/activity.columnCount-30;
                    param.height=screenWidth/activity.columnCount -30;
                }
                else {
                    param.width = screenWidth / activity.columnCount;
                    param.height = screenWidth / activity.columnCount;
                }
                holder.thumbnail.setLayoutParams(param);

                StorageUtils storageUtils = new StorageUtils();
                try {
                    // File.length returns 0 for a missing file instead of throwing, so the "0
                    // byte" fallback applies only when an exception is thrown.
                    long sizeLong = new File(items
                            .get(i).path).length();
                    holder.sizeText.setText(storageUtils
                            .formatSize(sizeLong));
                } catch (Exception e) {
                    holder.sizeText.setText(String.valueOf("0 byte"));
                }


                RequestBuilder<Drawable> builder = Glide.with(activity).load(items
                        .get(i).path.toString());
                // The same drawable is shown while the thumbnail loads and if loading fails.
                builder.placeholder(R.drawable.gallery_backgroundvideo);
                builder.error(R.drawable.gallery_backgroundvideo);
                builder.into(holder.thumbnail);

            } catch (Exception e) {
            }


            // A new listener is made on each bind with the current position, so a recycled row
            // opens the entry it now shows.
            holder.thumbnail.setOnClickListener(new ItemClickListener(this, i));


            return view;
        }
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        ImageView thumbnail;
        TextView sizeText;
    }



}
