/*
 * Exercises progressShowActivity, which turns ffmpeg's out_time_ms, in microseconds, into a
 * percentage of a total stored in milliseconds. setUp stores the output path and a 3000 ms total
 * and resets the static resultFlag, so each test starts from the same job; open() then launches
 * the screen with a "flag" extra naming the job kind. Tests write progress lines, wait for the
 * done layout, then check the wake lock, cancel cleanup, sharing, the rating prompt and audio
 * playback. pollThreads and openCount look at the JVM and the process from outside, proving the
 * poll thread ends and the progress file is closed.
 */
package movie.videoter.video.animation.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;

/** The progress screen reads ffmpeg's -progress file against the stored job length. */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreenTest {
    /**
     * The controller is kept so the cancel test can run pause, stop and destroy after the screen
     * finishes.
     */
    private ActivityController<progressShowActivity> controller;
    private progressShowActivity screen;
    private String output;

    @Before
    public void setUp() {
        AppHost.install();
        output = AppHost.makeVideo("VideoEditors/OverlayVideo/VideoEditor1.mp4", 1);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), PrefsHelper.outputFilePathKey, output);
        // With a 3000 ms total, out_time_ms=1500000, which is 1.5 s in microseconds, reads as 50%.
        PrefsHelper.putLong(RuntimeEnvironment.getApplication(), PrefsHelper.totalTimeKey, 3000L);
        // resultFlag is static, so it is reset here to keep one test's result out of the next.
        FFmpegBroadCastReciever.resultFlag = false;
    }

    private void open(String flag) {
        controller = Robolectric.buildActivity(progressShowActivity.class, new Intent().putExtra("flag", flag)).setup();
        screen = controller.get();
    }

    /** The threads now running the progress screen's poll. */
    private static Set<Thread> pollThreads() {
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            // A thread counts as polling if any stack frame belongs to a nested or anonymous class
            // of progressShowActivity, matched by the "$" that follows the class name.
            if (Stream.of(frames).anyMatch(f -> f.getClassName().startsWith(progressShowActivity.class.getName() + "$"))) {
                threads.add(thread);
            }
        });
        return threads;
    }

    /** How many of this process's open files are the given file. */
    private static long openCount(File file) throws Exception {
        // Each entry in /proc/self/fd is a symbolic link to a file the process holds open;
        // counting links that resolve to the file's real path gives its open descriptors.
        try (Stream<Path> fds = Files.list(new File("/proc/self/fd").toPath())) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file.toPath().toRealPath());
                } catch (Exception e) {
                    // A descriptor that closes mid-scan or cannot be resolved counts as no match
                    // rather than failing the count.
                    return false;
                }
            }).count();
        }
    }

    private void finishJob() throws Exception {
        // 3000000 microseconds equals the whole 3000 ms total, and progress=end marks the job
        // finished.
        progress("out_time_ms=3000000\nprogress=end\n");
        AppHost.await(() -> screen.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE);
    }

    private static void progress(String lines) throws Exception {
        // FileWriter truncates the progress file on each call, so the screen sees only the latest
        // lines.
        try (FileWriter writer = new FileWriter(FFmpegBroadCastReciever.getProgressFilePath())) {
            writer.write(lines);
        }
    }

    @Test
    public void percentFollowsProgressUntilEnd() throws Exception {
        open("filter");
        progress("out_time_ms=1500000\nprogress=continue\n");
        TextView percent = screen.findViewById(R.id.textView1);
        AppHost.await(() -> percent.getText().toString().equals("50%"));
        // computeProgressPercent gives the same 50 as a double: 1.5 s of a 3 s job.
        assertEquals(50, screen.computeProgressPercent(), 0.001);

        finishJob();
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the job ends, the wake lock taken when the screen opened is released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aReadWithoutProgressTimeClosesTheFile() throws Exception {
        open("filter");
        File lines = new File(new File(output).getParentFile(), "progress.txt");
        try (FileWriter writer = new FileWriter(lines)) {
            // The file has a progress line but no out_time_ms line.
            writer.write("progress=continue\n");
        }
        for (int i = 0; i < 20; i++) {
            screen.readProgressFile(lines.getPath());
        }
        // Twenty reads of that file must leave no descriptor open on it, so a read that finds no
        // time still closes the file.
        assertEquals(0, openCount(lines));
        FFmpegBroadCastReciever.onCompleted();
    }

    @Test
    public void cancelDeletesPartialOutputAndCloses() throws Exception {
        // Threads already alive are recorded first, so the difference after opening leaves exactly
        // the one poll thread the screen starts.
        Set<Thread> before = pollThreads();
        open("filter");
        Set<Thread> poll = pollThreads();
        poll.removeAll(before);
        assertEquals(1, poll.size());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.findViewById(R.id.nbtnCancel).performClick();
        // Cancel sets the static cancelled flag, deletes the partial output and finishes the
        // screen.
        assertTrue(FFmpegBroadCastReciever.cancelled);
        assertFalse(new File(output).exists());
        assertTrue(screen.isFinishing());
        Thread thread = poll.iterator().next();
        // The poll thread has up to five seconds to stop after cancel.
        thread.join(5000);
        assertFalse(thread.isAlive());
        controller.pause().stop().destroy();
        // The wake lock is checked only after the lifecycle has run through destroy.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        FFmpegBroadCastReciever.onCompleted();
    }

    @Test
    public void doneScreenSharesAndAsksForRatingOnBack() throws Exception {
        open("filter");
        finishJob();
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.btnShareFacebook).performClick();
        // Without Facebook installed, that share button only shows a toast.
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnShareHangout).performClick();
        // Hangout sharing goes through a chooser that wraps an ACTION_SEND intent for video.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the app's provider, with external storage mapped
        // to external_files, plus a read grant so the receiving app can open it.
        assertEquals("content://movie.videoter.video.animation.provider/external_files/VideoEditors/OverlayVideo/VideoEditor1.mp4", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The first back shows the rating dialog instead of leaving; a second back, after that
        // dialog is dismissed, finishes.
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ratingView).isShown());
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void audioOutputPlaysInTheDialog() throws Exception {
        File audio = new File(new File(output).getParentFile(), "song.mp3");
        // ffmpeg's lavfi sine source writes a real one-second tone, and ShadowMediaPlayer is given
        // 1000 ms media info for that URI, which becomes the seek bar's max.
        AppHost.run("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine", "-t", "1", audio.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(audio).toString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), PrefsHelper.outputFilePathKey, audio.getPath());
        // The "videotomp3" job kind, with the stored output path now pointing at the audio file.
        open("videotomp3");
        finishJob();
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.btnPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.dialog_audio_title)).getText().toString());
        assertEquals(1000, ((SeekBar) player.findViewById(R.id.dialog_audio_midea_seek)).getMax());
        View play = player.findViewById(R.id.dialog_play_pause_btn);
        play.performClick();
        assertEquals(R.drawable.player_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        AppHost.idle();
        // After idling, the player dialog must be at least 280 dp wide, measured as in the crash
        // dialog check.
        assertTrue(player.getWindow().getDecorView().getWidth() >= 280 * screen.getResources().getDisplayMetrics().density);
        // Cancel closes the player and leaves the progress screen open.
        player.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(player.isShowing());
        assertFalse(screen.isFinishing());
    }
}
