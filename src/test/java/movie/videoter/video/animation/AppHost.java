package movie.videoter.video.animation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.VideoView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import movie.videoter.video.animation.stubs.AppListServer;
import movie.videoter.video.animation.stubs.MediaStoreProvider;

/**
 * The Robolectric host part: what a device gives the app and Robolectric does not. It registers
 * the media store stand-in, tells the media shadows the real length of video files (ffprobe),
 * gives StatFs the real free space of external storage and runs the services the app started.
 */
public final class AppHost {
    /** Where the app copies its overlay and sticker frames (a fixed path in the app). */
    public static final File FRAMES = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files");

    private static AppListServer appList;

    private AppHost() {
    }

    /** The app-list stand-in, serving stubs/applist.json, started once. */
    public static synchronized AppListServer appList() {
        if (appList == null) {
            try {
                appList = AppListServer.start(new File("stubs/applist.json"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return appList;
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_list_url", appList().url()).commit();
        File ext = Environment.getExternalStorageDirectory();
        ext.mkdirs();
        long blocks = ext.getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
        int count = (int) Math.min(Integer.MAX_VALUE, blocks);
        ShadowStatFs.registerStats(ext, count, count, count);
        deleteTree(FRAMES);
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Runs a command and returns its output; fails on a non-zero exit. */
    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    out.append(line).append('\n');
                }
            }
            if (process.waitFor() != 0) {
                throw new AssertionError(Arrays.toString(command) + " failed:\n" + out);
            }
            return out.toString().trim();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes a test video (moving pattern, 640x360, with a tone) under external storage and makes it known. */
    public static String makeVideo(String relativePath, double seconds) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p",
                "-shortest", "-y", file.getPath());
        know(file.getPath());
        return file.getPath();
    }

    /** Length of a media file in ms, by ffprobe. */
    public static long probeDuration(String path) {
        return Math.round(1000 * Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", path)));
    }

    /** Gives MediaMetadataRetriever and MediaPlayer the real length of this file. */
    public static void know(String path) {
        long duration = probeDuration(path);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
    }

    /** Plays the part of the device's decoder for a VideoView: it is prepared with the known file's real length. */
    public static void prepare(VideoView videoView, String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(videoView).setDuration(player.getDuration());
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs every service the app asked to start, in order, as the system would. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends android.app.Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Idles the main looper and runs started services until the condition holds (at most 60 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            runStartedServices();
            idle();
        }
    }
}
