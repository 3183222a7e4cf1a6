/*
 * Drives the gallery screen under Robolectric through three uses: picking one video for the
 * editor, taking a camera recording, and choosing clips to merge. Each test makes small video
 * files under external storage with AppHost. It then opens the gallery from a home-screen button,
 * or directly with a "flag" extra, clicks views, and reads rows from the grid adapter. The grid
 * shows folders first and a folder's videos after it is clicked, so which rows exist depends on
 * the level showing. Steps that post work are followed by AppHost.idle before their results are
 * checked.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.time.Duration;
import java.util.stream.Collectors;

import model.BucketItem;
import model.GalleryEntry;
import movie.videoter.video.animation.AppHost;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.AppPreferences;
import movie.videoter.video.animation.videoeditor.activity.BgOverlayActivity;
import movie.videoter.video.animation.videoeditor.activity.FirstActivity;
import movie.videoter.video.animation.videoeditor.activity.ValueHolder;
import movie.videoter.video.animation.videoeditor.activity.progressShowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Absolute paths built from this root are compared with what rows show and what the editor
     * intent carries.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    private GalleryActivityNew gallery;
    private GridView grid;

    @Before
    public void setUp() {
        AppHost.install();
        // Granted before every test so the gallery's storage permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openFromHome() {
        openFromHome(R.id.filtersBtn);
    }

    private void openFromHome(int button) {
        // Two folders result: DCIM/Trip with two clips and Movies with one. Movies clips get 2 as
        // the length argument and the others get 3.
        for (String video : new String[]{"DCIM/Trip/a.mp4", "DCIM/Trip/b.mp4", "Movies/c.mp4"}) {
            AppHost.makeVideo(video, video.startsWith("Movies") ? 2 : 3);
        }
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(button).performClick();
        // The gallery is built from the intent the home screen started, so it carries whatever
        // extras that button set.
        gallery = Robolectric.buildActivity(GalleryActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        grid = gallery.findViewById(R.id.gridview12);
    }

    private View row(String nameOrPath) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // At the folder level the items are BucketItem and match by bucket name; at the video
            // level they are GalleryEntry and match by absolute path. A fresh, unattached view is
            // built for the match, and an unknown key fails the test.
            if (nameOrPath.equals(item instanceof BucketItem ? ((BucketItem) item).bucketName : ((GalleryEntry) item).path)) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError("no row " + nameOrPath);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFoldersThenVideosAndOpensThePickedOneInTheEditor() {
        openFromHome();
        // Position 1 of the folder spinner's drop-down must read "Folder" and use the dot2
        // background.
        View folderEntry = gallery.spinnerAdapter.getDropDownView(1, null, gallery.folderSpinner);
        assertEquals("Folder", text(folderEntry, R.id.company));
        assertEquals(R.drawable.dot2, shadowOf(folderEntry.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        assertEquals(2, grid.getAdapter().getCount());
        for (String folder : new String[]{"DCIM/Trip", "Movies"}) {
            View row = row(new File(folder).getName());
            assertEquals(new File(folder).getName(), text(row, R.id.nameTextViewFromMediaChooserBucketRowView));
            assertEquals(new File(ext, folder).getAbsolutePath(), text(row, R.id.nameTextViewBucketPath));
        }
        row("Trip").performClick();
        assertEquals(2, grid.getAdapter().getCount());
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File file = new File(ext, "DCIM/Trip/" + name);
            String size = text(row(file.getAbsolutePath()), R.id.size);
            // Passes when the shown KB value is within 0.006 of bytes/1024. For example, a
            // 3500-byte file is 3.418 KB, so "3.42 KB" passes.
            assertEquals(file.length() / 1024.0, Double.parseDouble(size.replace(" KB", "")), 0.006);
        }
        String picked = new File(ext, "DCIM/Trip/b.mp4").getAbsolutePath();
        row(picked).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        // A wait dialog shows at once, and the editor must not start until posted work runs.
        // Idling both closes the dialog and starts BgOverlayActivity with the picked path in
        // "videouri".
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        AppHost.idle();
        assertFalse(wait.isShowing());
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BgOverlayActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getStringExtra("videouri"));
        // The first back press returns from a folder's videos to the folder list; only the second
        // one finishes the activity.
        gallery.onBackPressed();
        assertTrue(grid.getAdapter() instanceof BucketAdapter);
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void refusesAVideoUnderOneSecond() {
        String shortVideo = AppHost.makeVideo("DCIM/Trip/short.mp4", 0.5);
        openFromHome();
        row("Trip").performClick();
        row(shortVideo).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        AppHost.idle();
        assertEquals("Video should be more than 1 second.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The short clip is refused with an alert, and no activity is started at all.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void recordingIsOpenedEvenWhenTheGalleryWasRecreatedMeanwhile() {
        ActivityController<GalleryActivityNew> controller = Robolectric.buildActivity(GalleryActivityNew.class,
                new Intent().putExtra("flag", "filter")).setup();
        // As showRecordDialog sets it before the camera app starts (the media store stand-in can't
        // take the capture's file for scanning).
        Uri target = Uri.fromFile(new File(AppHost.makeVideo("Videditor_CamCapture/Vid_Cam1.mp4", 2)));
        // Set on the first instance only. The test passes only if this value survives recreate, so
        // that the new instance opens it on request code 2 with RESULT_OK and a null intent.
        controller.get().outputUri = target;

        controller.recreate();
        controller.get().onActivityResult(2, Activity.RESULT_OK, null);
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BgOverlayActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(target.getPath(), editor.getStringExtra("videouri"));
    }

    @Test
    public void mergeFromHomeJoinsTheTappedClipsInTrayOrder() {
        String shortVideo = AppHost.makeVideo("DCIM/Trip/short.mp4", 0.5);
        openFromHome(R.id.mergeBtn);
        row("Trip").performClick();
        tap(new File(ext, "DCIM/Trip/a.mp4").getAbsolutePath());
        tap(shortVideo);
        // The short clip is refused and not added, so only one clip is in the tray and Done shows
        // the two-clip toast.
        assertEquals("Video should be more than 1 second.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        gallery.findViewById(R.id.doneBtn).performClick();
        assertEquals("Select at least two videos to merge", ShadowToast.getTextOfLatestToast());
        tap(new File(ext, "DCIM/Trip/b.mp4").getAbsolutePath());
        // The counter text starts with a space.
        assertEquals(" 2 Clip", gallery.videoCounter.getText().toString());
        assertEquals(2, gallery.clipGrid.getChildCount());
        // Back returns to the folder list while the tray keeps its two clips, so a clip from
        // another folder can join them.
        gallery.onBackPressed();
        row("Movies").performClick();
        tap(new File(ext, "Movies/c.mp4").getAbsolutePath());

        gallery.findViewById(R.id.doneBtn).performClick();
        gallery.findViewById(R.id.mergeDoneBtn).performClick();
        // mergePaths holds the clips in tap order across folders: a and b from Trip, then c from
        // Movies.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), GalleryActivityNew.mergePaths.stream()
                .map(path -> new File(path).getName()).collect(Collectors.toList()));
        Intent progress = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Mergevideo", progress.getStringExtra("flag"));
        progressShowActivity screen = Robolectric.buildActivity(progressShowActivity.class, progress).setup().get();
        // Waits for the merge to end, which shows as the done button turning visible.
        AppHost.await(() -> screen.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE);
        String output = AppPreferences.getString(screen, AppPreferences.KEY_OUTPUT_PATH);
        assertEquals(new File(ext, "VideoEditors/OverlayVideo").getAbsolutePath(), new File(output).getParent());
        // The clips were made with 3, 3 and 2 as length arguments, and the output is checked at
        // their sum, 8000 ms, within 300 ms.
        assertEquals(8000, AppHost.probeDuration(output), 300);
    }

    private void tap(String path) {
        row(path).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        // Idling after each tap lets posted checks run, such as the one-second limit, before the
        // next step.
        AppHost.idle();
    }

    @Test
    public void dragInTheMergeStripReordersTheClips() {
        gallery = Robolectric.buildActivity(GalleryActivityNew.class,
                new Intent().putExtra("flag", "Mergevideo")).setup().get();
        for (String clip : new String[]{"A", "B", "C", "D"}) {
            // clips is static; the expected order assumes the list was empty when this test began.
            GalleryActivityNew.clips.add(new ValueHolder(clip));
        }
        gallery.clipAdapter.notifyDataSetChanged();
        AppHost.idle();
        touch(MotionEvent.ACTION_DOWN, 1);
        // Main-looper time advances one second between the press and the move, so any delayed work
        // started by the press comes due before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_MOVE, 3);
        touch(MotionEvent.ACTION_UP, 3);
        // Pressing child 1 (B) and releasing over child 3 moves B to index 3, so ABCD becomes ACDB
        // and selectedIndex follows B to 3.
        assertEquals("ACDB", clipOrder());
        assertEquals(3, gallery.selectedIndex);
        AppHost.idle();
        // A move with no new press leaves the order unchanged.
        touch(MotionEvent.ACTION_MOVE, 0);
        assertEquals("ACDB", clipOrder());
    }

    private void touch(int action, int child) {
        View over = gallery.clipGrid.getChildAt(child);
        // The point is 5 px inside the child's top-left corner. getLeft and getTop are relative to
        // clipGrid, which matches the coordinates the grid expects; both event times are 0.
        gallery.clipGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, over.getLeft() + 5, over.getTop() + 5, 0));
    }

    private static String clipOrder() {
        // Joins the clip names in list order, for example "ACDB".
        return GalleryActivityNew.clips.stream().map(ValueHolder::getName).collect(Collectors.joining());
    }
}
