/*
 * Runs a whole overlay render: render() picks snow fall in BgOverlayActivity, returns to trim mode
 * and presses trim, then builds progressShowActivity from the intent the editor started. One test
 * waits for the done layout and checks the output file, the saved dialog and the viewer it opens.
 * The other deletes the source clip first, so the job fails and the screen has to clean up. The
 * output path is read back from AppPreferences.KEY_OUTPUT_PATH.
 */
package movie.videoter.video.animation.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.fragmentexample.ActivityViewVideo;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    private String video;
    private BgOverlayActivity editor;

    @Before
    public void setUp() {
        AppHost.install();
        video = AppHost.makeVideo("DCIM/Trip/a.mp4", 3);
        editor = Robolectric.buildActivity(BgOverlayActivity.class,
                new Intent().putExtra("videouri", video)).setup().get();
        AppHost.prepare((VideoView) editor.findViewById(R.id.video_view), video);
    }

    /** An overlay, back to trim mode, then trim: the progress screen follows ApplyGifService's ffmpeg job. */
    private progressShowActivity render() {
        editor.findViewById(R.id.overlaySelectBtn).performClick();
        editor.findViewById(R.id.overlaySnowFall).performClick();
        final ImageView overlay = editor.findViewById(R.id.imOverlay);
        // Waiting for the AnimationDrawable means the overlay is loaded before trim is pressed.
        AppHost.await(() -> overlay.getDrawable() instanceof AnimationDrawable);
        // trim_button_next leaves overlay mode, which brings back trim_button.
        editor.findViewById(R.id.trim_button_next).performClick();
        editor.findViewById(R.id.trim_button).performClick();
        // Robolectric only records the start, so the progress screen is built by hand from the
        // recorded intent, whose "filter" flag names the job kind.
        Intent progress = shadowOf(editor).getNextStartedActivity();
        assertEquals("filter", progress.getStringExtra("flag"));
        return Robolectric.buildActivity(progressShowActivity.class, progress).setup().get();
    }

    @Test
    public void renderShowsDoneLayoutAndOpensViewer() {
        progressShowActivity screen = render();
        AppHost.await(() -> screen.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE);
        String output = AppPreferences.getString(screen, AppPreferences.KEY_OUTPUT_PATH);
        assertTrue(output.contains("/VideoEditors/OverlayVideo/VideoEditor"));
        // The rendered file must last within 200 ms of the 3000 ms source clip.
        assertEquals(3000, AppHost.probeDuration(output), 200);
        assertFalse(PrefsHelper.getCrashFlag(screen, PrefsHelper.crashFlagKey));

        View saved = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(saved.getWidth() >= 280 * screen.getResources().getDisplayMetrics().density);
        // txtView opens ActivityViewVideo, which must set the output path on its VideoView and
        // start playing.
        saved.findViewById(R.id.txtView).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityViewVideo.class.getName(), viewer.getComponent().getClassName());
        VideoView player = Robolectric.buildActivity(ActivityViewVideo.class, viewer).setup().get().findViewById(R.id.viewVideo);
        assertEquals(output, shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
    }

    @Test
    public void failedRenderClosesProgressAndRemovesOutput() {
        // Removing the source clip before the render makes the ffmpeg job fail.
        new File(video).delete();
        progressShowActivity screen = render();
        String output = AppPreferences.getString(screen, AppPreferences.KEY_OUTPUT_PATH);
        // The progress screen finishes by itself, then the success flag must read 3, the failure
        // toast must show and the partial output must be gone.
        AppHost.await(screen::isFinishing);
        assertEquals(3, AppConfig.getInstance(screen).getSuccessFlagVideo());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(output).exists());
    }
}
