/*
 * Sets up a VideoView with an attached MediaController, points it at the path from the intent and
 * starts playback at once.
 */
package movie.videoter.video.animation.fragmentexample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import movie.videoter.video.animation.R;

/**
 * Plays the video file given in the "videofilename" extra.
 */
public class ActivityViewVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        VideoView videoView = (VideoView) findViewById(R.id.viewVideo);
        MediaController controller = new MediaController(this);
        // Anchoring places the controller's play and seek controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        videoView.start();
    }
}
