/*
 * Covers AddMultyStickerActivity, opened by the editor's gif button with the intent the editor
 * started. Tests add stickers from the panel, set their time range on the RangeSeekBar and their
 * position by touch, then keep or discard them. Kept stickers come back through the static
 * VideoItem.instances list, which the editor turns into views once it gets RESULT_OK and then
 * renders. touch, dragBy and dragRange build MotionEvents, so gestures go through the views' own
 * touch handling.
 */
package movie.videoter.video.animation.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.R;
import seekbar.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private BgOverlayActivity editor;
    /**
     * The intent is kept so the screen can be reopened and a result delivered back to the editor.
     */
    private Intent stickerIntent;
    private AddMultyStickerActivity screen;
    private String path;

    @Before
    public void openStickerScreen() {
        AppHost.install();
        path = AppHost.makeVideo("DCIM/Trip/a.mp4", 3);
        editor = Robolectric.buildActivity(BgOverlayActivity.class,
                new Intent().putExtra("videouri", path)).setup().get();
        AppHost.prepare((VideoView) editor.findViewById(R.id.video_view), path);
        editor.findViewById(R.id.gifSelectBtn).performClick();
        stickerIntent = shadowOf(editor).getNextStartedActivity();
        openScreen();
    }

    /** Opens the sticker screen as the editor asked for it, with its video prepared. */
    private void openScreen() {
        // Each call builds a new screen, so reopening shows only what VideoItem.instances kept.
        screen = Robolectric.buildActivity(AddMultyStickerActivity.class, stickerIntent).setup().get();
        AppHost.prepare((VideoView) screen.findViewById(R.id.video_view), path);
    }

    private void add(int button) {
        int count = screen.stickers.size();
        screen.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.horizontalscrollView).getVisibility());
        screen.findViewById(button).performClick();
        // Waits for exactly one more sticker and for canEdit, so the load is done; the new
        // sticker's view must then be gifLayout's first child.
        AppHost.await(() -> screen.stickers.size() == count + 1 && screen.canEdit);
        assertEquals(View.VISIBLE, screen.stickerView.getVisibility());
        assertEquals(screen.stickerView, ((ViewGroup) screen.findViewById(R.id.gifLayout)).getChildAt(0));
    }

    private static void touch(View view, float y, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last UP and any between MOVE, all at one y; xs of 0,
            // start, start press at 0, move to start and lift there.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now, action, xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Drags the view by its middle, as one finger would. */
    private static void dragBy(View view, float dx, float dy) {
        AppHost.idle();
        // DOWN lands at the view's middle, and MOVE and UP both land dx, dy away from it, so the
        // view should move by that much.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float moved = action == MotionEvent.ACTION_DOWN ? 0 : 1;
            MotionEvent event = MotionEvent.obtain(now, now, action, x + moved * dx, y + moved * dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Drags the range bar's thumbs so the selected range becomes startMs..endMs. */
    private void dragRange(int startMs, int endMs) {
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((ViewGroup) screen.findViewById(R.id.seekLayout)).getChildAt(1);
        // Thumb travel leaves 10 dp at each end, so a time t sits at r + span * t / duration; with
        // width 320, density 1 and a 3000 ms clip, span is 300 and 1000 ms falls at 110.
        float r = 10 * screen.getResources().getDisplayMetrics().density, span = bar.getWidth() - 2 * r;
        assertTrue(span > 0);
        float y = bar.getHeight() / 2f, start = r + span * startMs / screen.duration, end = r + span * endMs / screen.duration;
        // The left thumb is grabbed at the bar's start and dropped at start; the right thumb is
        // grabbed at the bar's full width and dropped at end.
        touch(bar, y, 0, start, start);
        touch(bar, y, bar.getWidth(), end, end);
    }

    @Test
    public void keptStickersAreRebuiltInTheEditor() {
        add(R.id.btn_stkr_turtle);
        // The turtle sticker leaves 17 frame files and gets 9 thumbnails.
        assertEquals(17, new File(AppHost.FRAMES, "emoticon_1").list().length);
        assertEquals(9, screen.stickers.get(0).getThumbnails().size());
        add(R.id.btn_stkr_bdayb);
        ViewGroup thumbnails = screen.findViewById(R.id.gifLayoutMulti);
        // Clicking the first thumbnail selects the first sticker, so the range drag applies to it.
        thumbnails.getChildAt(0).performClick();
        dragRange(1000, 2000);
        assertEquals("00:00:01", ((TextView) screen.findViewById(R.id.left_pointer)).getText().toString());
        // The expected place is taken before the drag: current position plus the 60 and 70
        // offsets.
        float x = screen.stickerView.getX() + 60, y = screen.stickerView.getY() + 70;
        dragBy(screen.stickerView, 60, 70);

        // Trim keeps both stickers: the first with range 1000..2000, the second, left alone,
        // spanning 0 to the clip duration.
        screen.findViewById(R.id.trim_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, VideoItem.instances.size());
        assertEquals(1000, VideoItem.instances.get(0).getStartTime());
        assertEquals(2000, VideoItem.instances.get(0).getEndTime());
        assertEquals("emoticon_2", VideoItem.instances.get(1).getTitle());
        assertEquals(screen.duration, VideoItem.instances.get(1).getEndTime());

        // With RESULT_OK the editor rebuilds both sticker views, the first within half a pixel of
        // where it was dragged.
        shadowOf(editor).receiveResult(stickerIntent, Activity.RESULT_OK, null);
        ViewGroup layer = editor.findViewById(R.id.gifLayout);
        assertEquals(2, layer.getChildCount());
        assertEquals(x, layer.getChildAt(0).getX(), 0.5);
        assertEquals(y, layer.getChildAt(0).getY(), 0.5);

        editor.findViewById(R.id.trim_button).performClick();
        // The render finishes once the success flag turns nonzero; it must read 2 and the output
        // must last 3000 ms within 200.
        AppHost.await(() -> AppConfig.getInstance(editor).getSuccessFlagVideo() != 0);
        assertEquals(2, AppConfig.getInstance(editor).getSuccessFlagVideo());
        assertEquals(3000, AppHost.probeDuration(PrefsHelper.getFilePath(editor, PrefsHelper.outputFilePathKey)), 200);
    }

    @Test
    public void sixthStickerIsRefused() {
        // Five stickers fill the screen; a sixth press only shows the limit toast and the count
        // stays at 5.
        for (int i = 0; i < 5; i++) {
            add(R.id.btn_stkr_turtle);
        }
        screen.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(screen.getString(R.string.sticker_max_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(5, screen.stickers.size());
    }

    private void backAndDiscard() {
        screen.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Discard all changes.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Discarding straight after an add keeps nothing; discarding later edits to a kept sticker
     * restores its kept range of 0 to duration.
     */
    @Test
    public void backWithAStickerAsksToDiscardAndKeepsTheKeptOnes() {
        add(R.id.btn_stkr_turtle);
        backAndDiscard();
        assertTrue(VideoItem.instances.isEmpty());

        openScreen();
        add(R.id.btn_stkr_turtle);
        screen.findViewById(R.id.trim_button).performClick();
        assertEquals(screen.duration, VideoItem.instances.get(0).getEndTime());
        openScreen();
        ((ViewGroup) screen.findViewById(R.id.gifLayoutMulti)).getChildAt(0).performClick();
        dragRange(1000, 2000);
        assertEquals(1000, screen.stickers.get(0).getStartTime());
        backAndDiscard();
        assertEquals(0, VideoItem.instances.get(0).getStartTime());
        assertEquals(screen.duration, VideoItem.instances.get(0).getEndTime());
    }

    @Test
    public void deleteHandleRemovesTheStickerAndBackThenLeaves() {
        add(R.id.btn_stkr_turtle);
        // One DOWN and one UP at 15 dp from the top-left corner, where the delete handle is
        // touched.
        float inset = 15 * screen.getResources().getDisplayMetrics().density;
        touch(screen.stickerView, inset, inset, inset);
        assertTrue(screen.stickers.isEmpty());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.gifLayout)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnaddSticker).getVisibility());
        // With no sticker left, back finishes at once, without the discard dialog.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playButtonPlaysAndPauses() {
        View play = screen.findViewById(R.id.videoplaybtn);
        play.performClick();
        // The play button's art switches between video_pause while playing and video_play after a
        // second press.
        assertEquals(R.drawable.video_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        assertTrue(((VideoView) screen.findViewById(R.id.video_view)).isPlaying());
        play.performClick();
        assertEquals(R.drawable.video_play, shadowOf(play.getBackground()).getCreatedFromResId());
    }
}
