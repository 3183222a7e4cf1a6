package movie.videoter.video.animation.services.ser;

import android.os.Environment;

import java.io.File;

/**
 * Where the audio segments to join are listed for MergeAudio.
 */
public class TrimSegments {

    /**
     * The ffmpeg concat list file, in the .videoseg folder (made here).
     */
    public static String segmentListPath() {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg");
        root.mkdirs();
        return root.getAbsolutePath() + "/segments.txt";
    }
}
