/*
 * Checks the studio screen, opened from the home screen's studio button, against a folder holding
 * two one-second videos and one 100-byte file. setUp runs before each test, so every test gets
 * fresh files and fresh studio and grid fields. The tests cover the listing with sizes, opening a
 * video, Back, deleting with confirmation down to the empty view, and sharing through the file
 * provider. Rows are always fetched through row(), which idles the looper first.
 */
package movie.videoter.video.animation.fragmentexamplenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.fragmentexample.ActivityViewVideo;
import movie.videoter.video.animation.videoeditor.activity.FirstActivity;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    /**
     * The folder the studio lists; the makeVideo calls create it before tiny.mp4 is written into
     * it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VideoEditors/OverlayVideo");
    private ActivityOutputFragmentNew studio;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        // Granted before any activity is built, so the app's permission checks find both
        // permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.makeVideo("VideoEditors/OverlayVideo/a.mp4", 1);
        AppHost.makeVideo("VideoEditors/OverlayVideo/b.mp4", 1);
        // 100 zero bytes, under 1 KB, so it must stay out of the list; it is still counted by
        // folder.list() in the delete test.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "tiny.mp4"))) {
            out.write(new byte[100]);
        }
        openFromHome();
    }

    private void openFromHome() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.mystudioBtn).performClick();
        // The studio is built from the intent the home button actually started, so it gets the
        // same extras.
        studio = Robolectric.buildActivity(ActivityOutputFragmentNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppHost.idle();
        grid = studio.findViewById(R.id.gridview12);
    }

    private View row(int position) {
        AppHost.idle();
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // the test then fails with a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheVideosOverOneKbWithSizesAndOpensOne() {
        TabLayout tabs = studio.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Animation", tabs.getTabAt(0).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        HashSet<String> listed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Row i is paired with VideoListFragment.videoPaths entry i.
            File file = new File(VideoListFragment.videoPaths.get(i));
            listed.add(file.getName());
            String size = ((TextView) row(i).findViewById(R.id.videoSize)).getText().toString();
            // Two-decimal rounding is off by at most 0.005, so 0.006 is enough: 12345 bytes gives
            // 12.0557, shown as "12.06", a difference of 0.0043.
            assertEquals(file.length() / 1024.0, Double.parseDouble(size.replace(" KB", "")), 0.006);
        }
        // A set is compared because the listing order of a.mp4 and b.mp4 is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4")), listed);

        row(1).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        Intent viewer = shadowOf(studio).getNextStartedActivity();
        assertEquals(ActivityViewVideo.class.getName(), viewer.getComponent().getClassName());
        assertEquals(VideoListFragment.videoPaths.get(1), viewer.getStringExtra("videofilename"));

        ArrayList<View> back = new ArrayList<>();
        // Back is found by its text, since findViewsWithText matches text case-insensitively.
        studio.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(studio.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRowAndTheLastLeavesTheEmptyView() {
        // left is the number of rows expected after each deletion: 1, then 0; row 0 is deleted
        // each time.
        for (int left = 1; left >= 0; left--) {
            String path = VideoListFragment.videoPaths.get(0);
            row(0).findViewById(R.id.delete_img).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure to delete ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            assertFalse(new File(path).exists());
            // tiny.mp4 is never listed and so never deleted, which leaves left + 1 files: 2, then
            // 1.
            assertEquals(left + 1, folder.list().length);
            assertEquals(left, grid.getAdapter().getItemCount());
            assertEquals(left > 0, grid.getVisibility() == View.VISIBLE);
            assertEquals(left == 0, studio.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        }
        // Reopening checks that a fresh load of an empty list also shows the empty view.
        openFromHome();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void shareOpensAChooserWithAContentUriFromTheFileProvider() {
        String path = VideoListFragment.videoPaths.get(0);
        row(0).findViewById(R.id.share_img).performClick();
        AppHost.idle();
        Intent chooser = shadowOf(studio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // Read permission must be granted for the receiving app to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://movie.videoter.video.animation.provider/external_files/VideoEditors/OverlayVideo/"
                + new File(path).getName(), stream.toString());
    }
}
