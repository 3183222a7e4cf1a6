/*
 * Holds the progress screen's preference keys, three of them aliases of PrefsHelper keys, and
 * reads values from the default shared preferences.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The progress screen's names for the PrefsHelper store.
 */
public class AppPreferences extends PrefsHelper {
    public static final String KEY_OUTPUT_PATH = PrefsHelper.outputFilePathKey;
    public static final String KEY_INPUT_PATH = PrefsHelper.inputFilePathKey;
    public static final String KEY_VIDEO_DURATION = PrefsHelper.totalTimeKey;
    public static final String KEY_IN_BACKGROUND = "inBackground";
    public static final String KEY_STOP_TIME = "stopTime";

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L);
    }
}
