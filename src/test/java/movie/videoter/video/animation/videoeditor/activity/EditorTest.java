/*
 * Drives the overlay editor, BgOverlayActivity, under Robolectric, one fresh screen and clip per
 * test. Each test clicks its views, then checks visibility, the overlay drawable and where back
 * presses lead. pickOverlay waits for the overlay ImageView to hold an AnimationDrawable with an
 * exact frame count, so later asserts never see a load still in progress.
 */
package movie.videoter.video.animation.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private BgOverlayActivity editor;
    private ImageView overlay;

    @Before
    public void openEditor() {
        AppHost.install();
        String path = AppHost.makeVideo("DCIM/Trip/a.mp4", 3);
        // The clip path is passed under the "videouri" extra, and the VideoView is prepared only
        // after setup, once the activity's views can be looked up.
        editor = Robolectric.buildActivity(BgOverlayActivity.class,
                new Intent().putExtra("videouri", path)).setup().get();
        AppHost.prepare((VideoView) editor.findViewById(R.id.video_view), path);
        overlay = editor.findViewById(R.id.imOverlay);
    }

    private void pickOverlay(int tile, int frames) {
        editor.findViewById(tile).performClick();
        AppHost.await(() -> {
            Drawable d = overlay.getDrawable();
            // Checking the frame count as well as the drawable type tells a replacement apart from
            // the overlay it replaces, e.g. 4 frames for lp13 after 11 for snow fall.
            return d instanceof AnimationDrawable && ((AnimationDrawable) d).getNumberOfFrames() == frames;
        });
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void overlayIsLoadedReplacedClearedAndRemovedOnBack() {
        // The right pointer shows the clip length, 00:00:03, matching the 3 passed to makeVideo.
        assertEquals("00:00:03", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());
        editor.findViewById(R.id.overlaySelectBtn).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.overlay_buttons_view));

        pickOverlay(R.id.overlaySnowFall, 11);
        // Each pick also leaves one file per animation frame in its own folder under
        // AppHost.FRAMES, so 11 snow fall frames give 11 files.
        assertEquals(11, new File(AppHost.FRAMES, "overlay_2").list().length);
        pickOverlay(R.id.lp13, 4);
        assertEquals(4, new File(AppHost.FRAMES, "overlay_13").list().length);
        editor.findViewById(R.id.overlayNone).performClick();
        assertNull(overlay.getDrawable());

        // An overlay is picked again so back has something to remove; with no overlay shown, back
        // skips the dialog, as the next test checks.
        pickOverlay(R.id.overlaySnowFall, 11);
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DO you want to Remove Overlay.", shadowOf(dialog).getMessage().toString());
        // Confirming removes the overlay and brings back trim mode, with the activity still open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertNull(overlay.getDrawable());
        assertEquals(View.VISIBLE, visibility(R.id.btnLayout_view));
        assertEquals(View.GONE, visibility(R.id.overlay_buttons_view));
        assertEquals(View.VISIBLE, visibility(R.id.trim_button));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backWithoutOverlayReturnsToTrimModeThenLeaves() {
        editor.findViewById(R.id.overlaySelectBtn).performClick();
        // The first back only leaves overlay mode, without a dialog; only the second back finishes
        // the activity.
        editor.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, visibility(R.id.btnLayout_view));
        assertEquals(View.GONE, visibility(R.id.trim_button_next));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void playButtonTogglesItsArt() {
        View play = editor.findViewById(R.id.videoplaybtn);
        play.performClick();
        // getCreatedFromResId names the drawable resource the background came from, so each toggle
        // is checked by resource rather than by pixels.
        assertEquals(R.drawable.thumb_trim_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        assertTrue(((VideoView) editor.findViewById(R.id.video_view)).isPlaying());
        play.performClick();
        assertEquals(R.drawable.thumb_trim_play, shadowOf(play.getBackground()).getCreatedFromResId());
    }
}
