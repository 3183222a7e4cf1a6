/*
 * Binds a list of video file paths to RecyclerView cells that show a Glide thumbnail, the file
 * size, and delete and share buttons. The adapter keeps the list object it is given, so
 * VideoListFragment's removals show after notifyDataSetChanged. Tapping the thumbnail opens
 * ActivityViewVideo with the path under "videofilename", delete hands the path to
 * VideoListFragment.confirmDelete, and share builds a send chooser through a FileProvider URI from
 * ActivityOutputFragmentNew.instance.
 */
package movie.videoter.video.animation.fragmentexamplenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

import movie.videoter.video.animation.R;
import movie.videoter.video.animation.fragmentexample.ActivityViewVideo;
import movie.videoter.video.animation.videoeditor.activity.StorageUtils;

public class VideoGridAdapter  extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    private ArrayList<String> paths;
    Context context;
    /**
     * Screen width in pixels, read once at construction; onBindViewHolder gives each thumbnail
     * half of it as both width and height.
     */
    private int screenWidth;

    public VideoGridAdapter(Context context, ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;

        this.screenWidth = context.getResources()
                .getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        Button deleteButton;
        Button shareButton;
        TextView sizeText;


        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            this.deleteButton = (Button) itemView.findViewById(R.id.delete_img);
            this.shareButton = (Button) itemView.findViewById(R.id.share_img);
            this.sizeText = (TextView) itemView.findViewById(R.id.videoSize);
        }
    }


    /**
     * The Handler is made on the calling thread, so the intent is built after the current click
     * has been handled. getUriForFile throws IllegalArgumentException unless a provider with
     * authority <package>.provider is declared and covers the file's folder.
     */
    public void shareVideo(final String path) {
        new Handler().post(new Runnable() {
            public void run() {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");


                Uri videoURI = FileProvider.getUriForFile(ActivityOutputFragmentNew.instance,ActivityOutputFragmentNew.instance.getPackageName() + ".provider", new File(path));
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                // Lets the app chosen in the chooser read the content URI without storage
                // permission of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Activity activity = ActivityOutputFragmentNew.instance;
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.app_name)));
            }
        });
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {


        // File.length() returns 0 for a missing file; if formatSize throws, the text from a
        // recycled holder's earlier bind stays.
        try {
            holder.sizeText.setText(new StorageUtils().formatSize(new File(paths.get(position)).length()));
        } catch (Exception e) {
        }

        // Glide decodes a frame from the local video path; the same drawable is shown while
        // loading and when decoding fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(this.paths.get(position));

        requestBuilder.placeholder(R.drawable.gallery_backgroundvideo);
        requestBuilder.error(R.drawable.gallery_backgroundvideo);

        requestBuilder.into(holder.thumbnail);
        // Every bind replaces the three listeners, so a recycled holder acts on the path of the
        // position it is bound to now.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = paths.get(position);
                Intent intent = new Intent(context, ActivityViewVideo.class);
                intent.putExtra("videofilename", path);
                context.startActivity(intent);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoListFragment.confirmDelete(paths.get(position));
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareVideo(VideoGridAdapter.this.paths.get(position));
            }
        });
        // The cast needs the thumbnail's parent in output_grid_adapter to be a LinearLayout; on a
        // 1080-pixel-wide screen each thumbnail becomes 540 by 540, filling one column of the
        // two-column grid.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.thumbnail.getLayoutParams();
        lp.width = this.screenWidth / 2;
        lp.height = this.screenWidth / 2;
        holder.thumbnail.setLayoutParams(lp);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
        return new VideoViewHolder(itemView);
    }


}
