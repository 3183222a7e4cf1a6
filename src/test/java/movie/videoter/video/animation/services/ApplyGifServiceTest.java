/*
 * Runs ApplyGifService over a 3-second test video for two overlay choices, "none" and "overlay_2",
 * each with 0 to 5 stickers, which makes twelve jobs. Frame folders are copied from the app's
 * assets into AppHost.FRAMES before any job. Each job resets the success flag, starts the service,
 * waits until the flag is non-zero, then expects flag 2 and an output within 200 ms of 3 seconds.
 */
package movie.videoter.video.animation.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ApplyGifServiceTest {

    /**
     * Copies every asset file under the folder called name into FRAMES/name.
     */
    private static void copyFrames(String name) throws Exception {
        File dir = new File(AppHost.FRAMES, name);
        dir.mkdirs();
        for (String frame : RuntimeEnvironment.getApplication().getAssets().list(name)) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name + "/" + frame);
                 FileOutputStream out = new FileOutputStream(new File(dir, frame))) {
                in.transferTo(out);
            }
        }
    }

    /** Each job the service picks, trim alone, overlay and 1 to 5 stickers with or without it, makes a video. */
    @Test
    public void everyJobMakesAVideo() throws Exception {
        // Must run before copyFrames, because install() deletes the FRAMES tree.
        AppHost.install();
        String video = AppHost.makeVideo("DCIM/a.mp4", 3);
        copyFrames("overlay_2");
        for (int i = 1; i <= 5; i++) {
            copyFrames("emoticon_" + i);
        }
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        for (String gif : new String[]{"none", "overlay_2"}) {
            // One list per overlay choice; the job for count receives exactly count sticker
            // entries.
            ArrayList<String> stickers = new ArrayList<>();
            for (int count = 0; count <= 5; count++) {
                File output = new File(Environment.getExternalStorageDirectory(), gif + count + ".mp4");
                // Resets the flag so that await waits for this job's own result and not the 2 left
                // by the previous job.
                config.setFlag(0);
                Intent job = new Intent().putExtra("videoUri", video).putExtra("startTime", "0.0")
                        .putExtra("endTime", "3.0").putExtra("outputPath", output.getPath())
                        .putExtra("gifName", gif).putExtra("effectName", "none").putExtra("spdVal", "10")
                        .putStringArrayListExtra("allPathStringList", new ArrayList<>(stickers));
                Robolectric.buildService(ApplyGifService.class, job).create().startCommand(0, 1);
                AppHost.await(() -> config.getSuccessFlagVideo() != 0);
                AppHost.runStartedServices();
                // The message names the job, for example "overlay_23".
                assertEquals(gif + count, 2, config.getSuccessFlagVideo());
                assertEquals(3000, AppHost.probeDuration(output.getPath()), 200);
                // Adds the entry for the next job; after count 2 it is
                // "emoticon_3##200##30##80##30##0##2000##320".
                stickers.add("emoticon_" + (count + 1) + "##200##" + 15 * count + "##" + 40 * count + "##30##0##2000##320");
            }
        }
    }
}
