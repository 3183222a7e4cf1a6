/*
 * Shows video folders (buckets) as rows in the gallery grid. Tapping a row queries MediaStore for
 * that folder's videos and replaces the grid's adapter with a GalleryAdapter over them. The
 * adapter reads and writes the activity's fields directly: it sets the static exit mode, sets the
 * grid to one column, and stores the cursor and the new video adapter on the activity; a tap also
 * updates the title and hides the folder spinner. A bucket that already holds a prepared view is
 * returned as it is. Otherwise a recycled or newly inflated row is filled with a Glide thumbnail,
 * the folder name and the parent path.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.database.Cursor;
import android.provider.MediaStore;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import model.BucketItem;
import model.GalleryEntry;
import movie.videoter.video.animation.R;

public class BucketAdapter extends ArrayAdapter<BucketItem> {


    private ArrayList<BucketItem> buckets;
    private GalleryActivityNew activity;
    LayoutInflater inflater;
    /**
     * Set when a row is tapped.
     */
    int selectedBucketId;
    /**
     * Read from the display only when a row is inflated. It is 0 until the first inflation, and
     * recycled rows reuse the last value read.
     */
    private int screenWidth;
    public static BucketAdapter instance;


    public BucketAdapter(GalleryActivityNew context, int textViewResourceId,
                         ArrayList<BucketItem> objects, boolean b) {

        super(context, textViewResourceId, objects);
        // The static exit mode on the activity is set as soon as this adapter is built.
        GalleryActivityNew.exitMode = 1;
        this.buckets = objects;
        this.activity = context;
        inflater = LayoutInflater.from(context);
        // The folder list is shown in a single column.
        activity.videoGrid.setNumColumns(1);
        if (this.buckets.size() >= 1) {
            // pickRandomCount loops forever on an empty list, so it is only called when there is
            // at least one bucket.
            pickRandomCount();
        }
    }


    /**
     * The bucket name is bound as a query argument, while bucketId is joined into the SQL text;
     * because it is an int, that adds only digits. Results are ordered newest first by DATE_TAKEN.
     * A null cursor or any exception is caught and printed, which leaves the grid unchanged.
     */
    private void queryBucketVideos(String strBucketName, int bucketId) {
        try {
            String strSelection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                    + " = ?";

            strSelection += " And " + MediaStore.Video.Media.BUCKET_ID + " = "
                    + bucketId;

            String[] selectionArgs = {strBucketName};

            String arrProjection[] = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID};

            activity.cursor = activity
                    .getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            arrProjection, strSelection, selectionArgs,
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");


            // showBucketVideos copies every path out of the cursor, so the adapter it installs
            // does not need the cursor after it is closed.
            showBucketVideos(activity.cursor, strBucketName, bucketId);
            activity.cursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void showBucketVideos(Cursor cursor, String strBucketName,
                                  final int bucketId) {

        boolean hasVideo = false;

        // An empty result changes nothing, so the folder list stays on screen.
        if (cursor.getCount() > 0) {

            final int count = cursor.getCount();
            final ArrayList<GalleryEntry> videoList = new ArrayList<GalleryEntry>();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                // FLV files are left out of the list
                if ((cursor.getString(columnIndex).toString().endsWith(".flv"))) {
                } else {
                    videoList.add(new GalleryEntry(cursor.getString(columnIndex).toString(), false));
                }
            }

            // activity is declared as GalleryActivityNew, so this test fails only when activity is
            // null.
            if (activity instanceof GalleryActivityNew) {
                activity.videoListAdapter = new GalleryAdapter(activity, 0, videoList, hasVideo, BucketAdapter.this, strBucketName, bucketId);
                activity.videoGrid.setAdapter(activity.videoListAdapter);
            }

        }
    }


    @Override
    public BucketItem getItem(int i) {
        return buckets.get(i);
    }

    /**
     * Draws 1 to 3 and draws again until the value is no larger than the bucket count. With 2
     * buckets, for example, a draw of 3 is rejected and the result is 1 or 2.
     */
    public int pickRandomCount() {

        int randomIndex = 0;
        do {
            Random r = new Random();
            randomIndex = r.nextInt(3) + 1;
        } while (buckets.size() < randomIndex);
        return randomIndex;

    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {

        // A prepared view skips the holder, thumbnail and click setup entirely.
        if (buckets.get(i).hasView()) {
            return (View) buckets.get(i).getView();
        }
        BucketViewHolder viewHolder;
        LinearLayout container;

        // A recycled row is reused only if it is a LinearLayout carrying a holder tag. The
        // clickable container is the thumbnail's parent.
        if (view != null && view instanceof LinearLayout && view.getTag() != null) {
            viewHolder = (BucketViewHolder) view.getTag();
            container = (LinearLayout) viewHolder.thumbnail.getParent();
        } else {
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

            view = inflater.inflate(R.layout.gallery_list_bucket_adapter, viewgroup, false);

            viewHolder = new BucketViewHolder();

            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            viewHolder.nameText = (TextView) view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            viewHolder.pathText = (TextView) view.findViewById(R.id.nameTextViewBucketPath);


            container = (LinearLayout) viewHolder.thumbnail.getParent();

            view.setTag(viewHolder);
        }
        try {
            LinearLayout.LayoutParams imageLayout = ((LinearLayout.LayoutParams) viewHolder.thumbnail.getLayoutParams());
            // The thumbnail is a square a quarter of the screen width. For example, 1080 px gives
            // 270 px.
            imageLayout.width = screenWidth / 4;
            imageLayout.height = screenWidth / 4;
            viewHolder.thumbnail.setLayoutParams(imageLayout);

            // Glide shows the placeholder while loading and on error. Any exception thrown during
            // setup is ignored.
            RequestBuilder<Drawable> builder = Glide.with(activity).load(buckets.get(i).path.toString());
            builder.placeholder(R.drawable.gallery_backgroundvideo);

            builder.error(R.drawable.gallery_backgroundvideo);
            builder.into(viewHolder.thumbnail);

        } catch (Exception e) {

        }


        // The listener is set again on every bind, so a recycled container responds to its new
        // position i.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The name is looked up among the tapped container's descendants. It is the text
                // set from bucketName further down.
                TextView nameTextFromMediaChooserBucketRowView = (TextView) view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

                queryBucketVideos(nameTextFromMediaChooserBucketRowView.getText().toString(), buckets.get(i).bucketId);
                if (activity instanceof GalleryActivityNew) {
                    activity.titleText.setText(nameTextFromMediaChooserBucketRowView.getText().toString());
                }


                activity.folderSpinner.setVisibility(View.GONE);

                selectedBucketId = buckets.get(i).bucketId;


            }
        });
        viewHolder.nameText.setText(buckets.get(i).bucketName);

        try {
            // Shows the parent folder of the bucket's path. A null path makes the File constructor
            // throw, and then a recycled row keeps its old text.
            viewHolder.pathText.setText(new File(buckets.get(i).path).getParent());
        } catch (Exception e) {

        }


        return view;
    }

    /**
     * Holds the row's view lookups and is stored in the row's tag so recycled rows can reuse them.
     */
    class BucketViewHolder {
        ImageView thumbnail;
        TextView nameText;
        TextView pathText;
    }

}
