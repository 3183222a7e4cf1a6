package movie.videoter.video.animation;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-wide job state, kept in the app's SettingsStore so the service and the screens see the same
 * values: the running job's success flag (0 running, 2 success, 3 fail) and the last
 * SuccessCounterValue reported to CompletionReciever.
 */
public class AppConfig {
    private static AppConfig instance;
    private final Context context;
    private final SettingsStore store;

    private AppConfig(Context context) {
        this.context = context;
        store = new SettingsStore(context);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * One instance per application context.
     */
    public static synchronized AppConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppConfig(app);
        }
        return instance;
    }

    public void setFlag(int flag) {
        store.putInt("SuccessFlagVideo", flag);
    }

    public int getSuccessFlagVideo() {
        return store.getInt("SuccessFlagVideo");
    }

    public void updateCounter(int counter) {
        store.putInt("SuccessCounterValue", counter);
    }

    public int getCounter() {
        return store.getInt("SuccessCounterValue");
    }

    /**
     * Makes the output folder and the folder of the ffmpeg progress and log files.
     */
    public void prepare() {
        new File(Environment.getExternalStorageDirectory(), "VideoEditors/OverlayVideo").mkdirs();
        new File(FFmpegBroadCastReciever.getProgressFilePath()).getParentFile().mkdirs();
    }
}
