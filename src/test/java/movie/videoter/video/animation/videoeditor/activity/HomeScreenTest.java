/*
 * Checks FirstActivity, the home screen: its first layout and the blank audio it writes, the
 * permission toasts, crash recovery after a render that never reported, and the exit dialog with
 * its served app list. start() builds the activity and calls AppHost.idle before returning, so
 * work posted during startup has run before the asserts. The crash tests pass state to the home
 * screen only through PrefsHelper preferences and files on external storage. Two tests reach a
 * local AppListServer through the api_list_url preference.
 */
package movie.videoter.video.animation.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.stubs.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        AppHost.install();
    }

    private FirstActivity start() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppHost.idle();
        return home;
    }

    @Test
    public void startShowsButtonsBannerAndWritesBlankAudio() {
        FirstActivity home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.filtersBtn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mystudioBtn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.topBanner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.native_ad).getVisibility());
        // The blank.mp3 under MergedVideos must exist with content once startup is done.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MergedVideos/blank.mp3").length() > 0);

        int ok = PackageManager.PERMISSION_GRANTED;
        // Request code 7 with both results granted toasts "Permission Granted"; a single denial
        // among the two turns it into "Permission Denied". The permission names are left null, and
        // only the grant results vary.
        home.onRequestPermissionsResult(7, new String[2], new int[]{ok, ok});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(7, new String[2], new int[]{ok, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    /** A render that never reported leaves its mark: the next start cleans up after it. */
    @Test
    public void startAfterInterruptedRenderShowsCrashDialog() throws Exception {
        // Leaves the marks of an interrupted render: trim starts a job, an empty file appears at
        // the stored output path and the ffmpeg log gets a line, but no completion is ever
        // reported.
        String video = AppHost.makeVideo("DCIM/a.mp4", 2);
        BgOverlayActivity editor = Robolectric.buildActivity(BgOverlayActivity.class,
                new Intent().putExtra("videouri", video)).setup().get();
        AppHost.prepare((VideoView) editor.findViewById(R.id.video_view), video);
        editor.findViewById(R.id.trim_button).performClick();
        File output = new File(PrefsHelper.getFilePath(editor, PrefsHelper.outputFilePathKey));
        // createNewFile returns true only if no file was there yet, so this also proves the trim
        // press had not written output.
        assertTrue(output.createNewFile());
        File log = new File(FFmpegBroadCastReciever.getLogFilePath());
        Files.write(log.toPath(), "frame=1".getBytes());

        start();
        View crash = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The crash dialog must be at least 280 dp wide: its decor width in pixels is compared
        // with 280 times the density, e.g. 560 px at density 2.
        assertTrue(crash.getWidth() >= 280 * editor.getResources().getDisplayMetrics().density);
        // Got it closes the dialog and clears the marks: the partial output is deleted, the log
        // cut to zero bytes and the crash flag reset.
        crash.findViewById(R.id.gotit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(output.exists());
        assertEquals(0, log.length());
        assertFalse(PrefsHelper.getCrashFlag(editor, PrefsHelper.crashFlagKey));
    }

    @Test
    public void staleCrashMarkIsOnlyCleared() throws Exception {
        File output = new File(Environment.getExternalStorageDirectory(), "out.mp4");
        assertTrue(output.createNewFile());
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), PrefsHelper.outputFilePathKey, output.getPath());
        PrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), PrefsHelper.crashFlagKey, true);
        // The crash time is set 13 hours back; a mark that old is expected to be cleared quietly,
        // with no dialog and the output file left in place.
        PrefsHelper.putLong(RuntimeEnvironment.getApplication(), PrefsHelper.crashTimeKey, System.currentTimeMillis() - 13 * 3600 * 1000L);

        FirstActivity home = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(output.exists());
        assertFalse(PrefsHelper.getCrashFlag(home, PrefsHelper.crashFlagKey));
    }

    @Test
    public void backShowsExitDialogWithServedApps() {
        FirstActivity home = start();
        home.onBackPressed();
        // The exit dialog's list gets its adapter later, so the test waits for it before counting
        // the two served apps.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        AppHost.await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.linTop).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // Measuring and laying out the list at 320 by 400 pixels gives it child rows, so the
        // second row can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.getChildAt(1).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The row opens ACTION_VIEW on the URL of the matching entry in home.apiList.
        assertEquals(Uri.parse(home.apiList.get(1).getUrl()), view.getData());

        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void answerWithoutAppListLeavesListHidden() throws Exception {
        // The server answers with JSON that has no app list, and api_list_url points the app at
        // it.
        AppListServer server = AppListServer.start("{\"other\":[]}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_list_url", server.url()).commit();
        FirstActivity home = start();
        home.onBackPressed();
        View top = ShadowDialog.getLatestDialog().findViewById(R.id.linTop);
        // Polls for two seconds, idling on each pass and requiring linTop to stay GONE every time,
        // so a late answer could not show it unseen.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            assertEquals(View.GONE, top.getVisibility());
        }
        // txtNo closes the dialog and keeps the home screen open, unlike txtYes above.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
        server.stop();
    }
}
