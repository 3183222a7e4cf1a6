/*
 * Runs as a started service that joins the audio segments listed by TrimSegments into one MP3 with
 * FFmpeg through Videokit, then muxes that audio into a video, each step on its own thread.
 * onStartCommand keeps the extension, song name and video path in static fields, records the pid
 * of a running service whose process name contains "service3", and starts concatSegments. Every
 * outcome ends in broadcastResult, which reports success or failure and stops the service.
 * Temporary files are removed only after the step that used them succeeds.
 */
package movie.videoter.video.animation.services.ser;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.appzcloud.ffmpeg.Videokit;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

import movie.videoter.video.animation.services.SucessFlagGetService;
import movie.videoter.video.animation.videoeditor.activity.FirstActivity;

public class MergeAudio extends Service {
    public static String extension = "";
    /**
     * Set in onStartCommand; it stays at its default 0 if no running service's process name
     * contains "service3".
     */
    static int pid;
    public static String songName = "";
    public static String videoPath = "";

    public static void mergeAudio(final String videoName, final String finalVideoName, final Context context, final String audio) {
        new Thread(new Runnable() {
            public void run() {
                String output = segmentPath(finalVideoName);
                String result;
                // Copies the video stream unchanged and encodes the audio to AAC; -strict
                // experimental enables FFmpeg's built-in encoder, -shortest ends the output at the
                // shorter input, and -y overwrites. For a song name of song and an extension of
                // mp4, the output is <external storage>/.videoseg/song.mp4.
                if (Videokit.getInstance().runCommand(new String[]{"-i", videoName, "-i", audio, "-c:v", "copy", "-c:a", "aac", "-strict", "experimental", "-shortest", "-y", output})) {
                    try {
                        File videoFile = new File(videoName);
                        // The source video is deleted only after FFmpeg reports success, so a
                        // failed merge leaves it in place.
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                        for (int i = 0; i < 3; i++) {
                            scanMedia(output);
                        }
                    } catch (Exception e) {
                        for (int i = 0; i < 3; i++) {
                            scanMedia(output);
                        }
                    }
                    try {
                        // Removes the folder holding Aud.mp3 from audioPath; failures are ignored
                        // so the result is still broadcast.
                        deleteRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio"));
                    } catch (Exception e) {
                    }
                    result = "success";
                } else {
                    result = "fail";
                }
                broadcastResult("movie.videoter.video.animation.trimve", result, context);
            }
        }).start();
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete only removes
     * empty directories.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static void stopMergeService(Context context) {
        context.stopService(new Intent(context, MergeAudio.class));
    }

    public static void concatSegments(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                String audioOutputPath = audioPath();
                // Uses FFmpeg's concat demuxer on the list file with stream copy, so the segments
                // must share codec parameters.
                if (Videokit.getInstance().runCommand(new String[]{"-f", "concat", "-i", TrimSegments.segmentListPath(), "-codec", "copy", "-y", audioOutputPath})) {
                    // mergeAudio runs on its own thread and broadcasts the final result; this
                    // thread then empties and deletes the list file and returns without
                    // broadcasting.
                    mergeAudio(videoPath, songName, context, audioOutputPath);
                    try {
                        PrintWriter pw = new PrintWriter(new File(TrimSegments.segmentListPath()));
                        pw.print("");
                        pw.close();
                    } catch (Exception e) {
                    }
                    try {
                        File listFile = new File(TrimSegments.segmentListPath());
                        if (listFile.exists()) {
                            listFile.delete();
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Reached only when the concat command fails.
                broadcastResult("movie.videoter.video.animation.trimve", "fail", context);
            }
        }).start();
    }

    /**
     * Creates the hidden .videoseg folder on demand; extension comes from the start intent, so
     * this must run after onStartCommand has set it.
     */
    public static String segmentPath(String fileName) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath() + "/" + fileName + "." + extension;
    }

    public static String audioPath() {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio");
        if (!root.exists()) {
            root.mkdirs();
        }
        // The name is fixed, so each run overwrites the previous Aud.mp3.
        return root.getAbsolutePath() + "/Aud.mp3";
    }

    private static void scanMedia(String path) {
        try {
            // Uses FirstActivity.instance as the Context; any exception is swallowed so a failed
            // scan doesn't stop the merge result.
            MediaScannerConnection.scanFile(FirstActivity.instance, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Both branches send the same broadcast with extra "success" set to s and differ only in the
     * flag given to SucessFlagGetService: 2 for success, 3 for anything else. After that, the
     * process recorded in pid is killed and then this service is stopped.
     */
    private static void broadcastResult(String action, String s, Context context) {
        Intent flagIntent;
        if (s.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", s);
            context.sendBroadcast(intent);
            flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 2);
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", s);
            context.sendBroadcast(intent);
            flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 3);
        }
        flagIntent.putExtra("intent", "video");
        context.startService(flagIntent);
        android.os.Process.killProcess(pid);
        stopMergeService(context);
    }

    /**
     * Only started, never bound, so binding returns null.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        extension = intent.getStringExtra("extension");
        songName = intent.getStringExtra("songname");
        videoPath = intent.getStringExtra("videopath");
        // The last matching entry wins; on recent Android versions this list holds only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).process.contains("service3")) {
                pid = runningServices.get(i).pid;
            }
        }
        concatSegments(this);
        // START_NOT_STICKY: if the system kills the process, the service isn't restarted unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
}
