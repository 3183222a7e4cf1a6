package movie.videoter.video.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import movie.videoter.video.animation.videoeditor.activity.PrefsHelper;
import movie.videoter.video.animation.videoeditor.activity.progressShowActivity;
import movie.videoter.video.animation.videoeditor.gallery.GalleryActivityNew;

@RunWith(RobolectricTestRunner.class)
public class MergeClipsTest {

    @Test
    public void executeJoinsTwoClips() {
        AppHost.install();
        Activity gallery = Robolectric.buildActivity(GalleryActivityNew.class,
                new Intent().putExtra("flag", "Mergevideo")).setup().get();
        GalleryActivityNew.mergePaths.add(AppHost.makeVideo("DCIM/Trip/a.mp4", 2));
        GalleryActivityNew.mergePaths.add(AppHost.makeVideo("DCIM/Trip/b.mp4", 2));

        new FFmpegBroadCastReciever().execute(new String[]{""}, "Mergevideo", gallery);

        Intent progress = shadowOf(gallery).getNextStartedActivity();
        assertEquals(progressShowActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("Mergevideo", progress.getStringExtra("flag"));
        AppHost.await(() -> AppConfig.getInstance(gallery).getSuccessFlagVideo() == 2);
        String output = PreferenceManager.getDefaultSharedPreferences(gallery).getString(PrefsHelper.outputFilePathKey, null);
        assertEquals(4000, AppHost.probeDuration(output), 200);
    }
}
