package movie.videoter.video.animation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.appzcloud.ffmpeg.Videokit;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import movie.videoter.video.animation.services.ApplyGifService;
import movie.videoter.video.animation.services.SucessFlagGetService;
import movie.videoter.video.animation.videoeditor.activity.BgOverlayActivity;
import movie.videoter.video.animation.videoeditor.activity.PrefsHelper;
import movie.videoter.video.animation.videoeditor.activity.VideoItem;
import movie.videoter.video.animation.videoeditor.activity.progressShowActivity;
import movie.videoter.video.animation.videoeditor.gallery.GalleryActivityNew;

/**
 * Starts the ffmpeg jobs and receives their result broadcasts. The statics are the state the
 * progress screen polls.
 */
public class FFmpegBroadCastReciever extends BroadcastReceiver {
    public static boolean stopRequested;
    public static boolean resultFlag;
    public static boolean cancelled;
    /**
     * Length of the running job in ms.
     */
    public static long totalDuration;

    /**
     * The file ffmpeg writes with -progress; its folder is made here.
     */
    public static String getProgressFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditors/.progress");
        dir.mkdirs();
        return new File(dir, "progress.txt").getAbsolutePath();
    }

    public static String getLogFilePath() {
        return new File(new File(getProgressFilePath()).getParentFile(), "ffmpeg_log.txt").getAbsolutePath();
    }

    /**
     * The running job has reported its result.
     */
    public static void onCompleted() {
        resultFlag = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("success");
        if ("success".equals(result) || "fail".equals(result)) {
            resultFlag = true;
        }
    }

    /**
     * Resets the job state, empties the progress file, stores the paths and marks a job running
     * for FirstActivity's crash recovery.
     */
    private static void beginJob(Context context, String inputPath, String outputPath) {
        resultFlag = false;
        cancelled = false;
        stopRequested = false;
        AppConfig.getInstance(context).setFlag(0);
        try {
            new PrintWriter(getProgressFilePath()).close();
        } catch (Exception e) {
        }
        PrefsHelper.putString(context, PrefsHelper.inputFilePathKey, inputPath);
        PrefsHelper.putString(context, PrefsHelper.outputFilePathKey, outputPath);
        PrefsHelper.putBoolean(context, PrefsHelper.crashFlagKey, true);
        PrefsHelper.putLong(context, PrefsHelper.crashTimeKey, System.currentTimeMillis());
    }

    private static void openProgress(Activity activity, String flag) {
        Intent intent = new Intent(activity, progressShowActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    /**
     * args: video path, trim start ms, trim end ms, output path, overlay name, effect name, fps.
     */
    public void startProcessing(String[] args, String flag, Activity activity) {
        beginJob(activity, args[0], args[3]);

        // name##size##degree##x##y##startMs##endMs##reference, the reference being the height of
        // the video view the sticker was placed on.
        ArrayList<String> stickers = new ArrayList<>();
        for (VideoItem item : VideoItem.instances) {
            stickers.add(item.getTitle() + "##" + item.getWidth() + "##" + item.getRotation() + "##" + item.getVideoX()
                    + "##" + item.getVideoY() + "##" + item.getStartTime() + "##" + item.getEndTime() + "##" + item.getVideoHeight());
        }

        Intent service = new Intent(activity, ApplyGifService.class);
        service.putExtra("videoUri", args[0]);
        service.putExtra("startTime", String.valueOf(Long.parseLong(args[1]) / 1000.0));
        service.putExtra("endTime", String.valueOf((Long.parseLong(args[2]) - Long.parseLong(args[1])) / 1000.0));
        service.putExtra("outputPath", args[3]);
        service.putExtra("gifName", args[4]);
        service.putExtra("effectName", args[5]);
        service.putExtra("spdVal", args[6]);
        service.putStringArrayListExtra("allPathStringList", stickers);
        activity.startService(service);

        openProgress(activity, flag);
    }

    /**
     * Joins GalleryActivityNew.mergePaths, in order, into a new output video on a worker thread.
     */
    public void execute(String[] args, final String flag, Activity activity) {
        final Context context = activity.getApplicationContext();
        final ArrayList<String> clips = new ArrayList<>(GalleryActivityNew.mergePaths);
        final String output = BgOverlayActivity.newOutputVideoPath("mp4");
        beginJob(activity, clips.get(0), output);

        new Thread(new Runnable() {
            public void run() {
                // Every clip is fitted into one 960x540 frame so the concat filter can join them.
                // Clips without sound make the audio join fail; the join is then made without it.
                boolean done = Videokit.getInstance().run(mergeCommand(clips, output, true))
                        || Videokit.getInstance().run(mergeCommand(clips, output, false));
                Intent result = new Intent("movie.videoter.video.animation.videoeditormerge");
                result.putExtra("success", done ? "success" : "fail");
                context.sendBroadcast(result);
                AppConfig.getInstance(context).setFlag(done ? 2 : 3);
                Intent report = new Intent(context, SucessFlagGetService.class);
                report.putExtra("flag", done ? 2 : 3);
                report.putExtra("intent", "video");
                context.startService(report);
            }
        }).start();

        openProgress(activity, flag);
    }

    static String[] mergeCommand(ArrayList<String> clips, String output, boolean withAudio) {
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add("-progress");
        cmd.add(getProgressFilePath());
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < clips.size(); i++) {
            cmd.add("-i");
            cmd.add(clips.get(i));
            filter.append("[").append(i).append(":v]scale=960:540:force_original_aspect_ratio=decrease,"
                    + "pad=960:540:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30[v").append(i).append("];");
            joined.append("[v").append(i).append("]").append(withAudio ? "[" + i + ":a]" : "");
        }
        filter.append(joined).append("concat=n=").append(clips.size()).append(":v=1:a=").append(withAudio ? 1 : 0);
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-y");
        cmd.add(output);
        return cmd.toArray(new String[0]);
    }
}
