/*
 * Checks that MergeAudio joins the audio files named in the segment list onto a 3-second video.
 * setUp makes two 1-second tones beside the segment list, makes the video and registers a receiver
 * that stores the broadcast's "success" extra in result. merge() writes the list, starts the
 * service and waits for that extra. On success the output must have one video and one audio stream
 * with about 2 seconds of audio, and both the source video and the list are removed; with a
 * missing segment the result is "fail" and the video is kept.
 */
package movie.videoter.video.animation.services.ser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import movie.videoter.video.animation.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MergeAudioTest {
    /**
     * The list's entries are names relative to this folder, the segment list's parent.
     */
    private File seg;
    private File video;
    /**
     * Written by the receiver and read by the await condition; volatile makes the write visible if
     * the two run on different threads.
     */
    private volatile String result;

    @Before
    public void setUp() {
        AppHost.install();
        seg = new File(TrimSegments.segmentListPath()).getParentFile();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            ffmpeg("-f", "lavfi", "-i", "sine=frequency=440", "-t", "1", new File(seg, name).getPath());
        }
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/v.mp4");
        video.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-t", "3", "-pix_fmt", "yuv420p", video.getPath());
        // Registered before any merge, so the broadcast cannot arrive before anything is
        // listening.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result = intent.getStringExtra("success");
            }
        }, new IntentFilter("movie.videoter.video.animation.trimve"));
    }

    private static void ffmpeg(String... args) {
        // Four fixed arguments come first, then the caller's; six args give a command of 10
        // strings.
        String[] cmd = new String[args.length + 4];
        System.arraycopy(new String[]{"ffmpeg", "-nostdin", "-loglevel", "error"}, 0, cmd, 0, 4);
        System.arraycopy(args, 0, cmd, 4, args.length);
        AppHost.run(cmd);
    }

    private void merge(String list) throws Exception {
        // Files.write replaces the list file's whole content on each call.
        Files.write(new File(TrimSegments.segmentListPath()).toPath(), list.getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeAudio.class)
                .putExtra("extension", "mp4").putExtra("songname", "out").putExtra("videopath", video.getPath());
        Robolectric.buildService(MergeAudio.class, intent).create().startCommand(0, 1);
        AppHost.await(() -> result != null);
    }

    @Test
    public void joinsSegmentsOntoVideo() throws Exception {
        merge("file 'a.mp3'\nfile 'b.mp3'\n");
        assertEquals("success", result);
        String out = new File(seg, "out.mp4").getPath();
        // The output must hold exactly two streams, video first and then audio.
        assertEquals("video\naudio", AppHost.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out));
        double audio = Double.parseDouble(AppHost.run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", out));
        // Two 1-second segments give about 2 seconds of audio, within 0.15 s.
        assertEquals(2.0, audio, 0.15);
        assertFalse(video.exists());
        assertFalse(new File(TrimSegments.segmentListPath()).exists());
    }

    @Test
    public void missingSegmentFails() throws Exception {
        merge("file 'missing.mp3'\n");
        assertEquals("fail", result);
        // On failure the source video must stay in place.
        assertTrue(video.exists());
    }
}
