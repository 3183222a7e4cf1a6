/*
 * Runs one ffmpeg job per start request inside a foreground service: trimming a clip, overlaying a
 * looping PNG frame sequence centred on the video, adding one to five rotated, timed stickers, or
 * a GIF plus stickers. onCreate posts the ongoing notification and enters the foreground before
 * any job starts. onStartCommand reads the extras, records the pid of the process whose name
 * contains ApplyGifService2, and picks one method from the gif name, the effect name and the
 * sticker count. Each method builds an ffmpeg argument array, runs it through Videokit on a new
 * thread, and hands the boolean outcome to finishWithResult. That helper broadcasts the result,
 * records flag 2 or 3, then kills the recorded process and stops the service.
 */
package movie.videoter.video.animation.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.appzcloud.ffmpeg.Videokit;

import java.util.List;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.progressShowActivity;

public class ApplyGifService extends Service {
    /**
     * Built once in onCreate and passed to startForeground, so this is the notification shown for
     * as long as the service stays in the foreground.
     */
    Notification notification;
    /**
     * Obtained in onCreate and used there to register the notification channel on Android 8.0 and
     * later.
     */
    NotificationManager notificationManager;
    /**
     * Static so the static finishWithResult can read it. onStartCommand sets it only when a
     * matching process is found, so a scan with no match leaves the earlier value in place.
     */
    private static int servicePid;
    /**
     * Sticker entries from the allPathStringList extra; its size picks which overlay method runs,
     * and the chosen method receives this same list and parses every entry.
     */
    List<String> allPaths;

    /**
     * Root folder with one subfolder per GIF or sticker name; each subfolder is read by ffmpeg as
     * a numbered PNG sequence matching img%4d.png.
     */
    String basePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/";

    /**
     * Reports a finished job and ends it. Any value other than the exact string success, fail
     * included, takes the second branch. Both branches send a broadcast with the given action and
     * the value under the extra key success, start SucessFlagGetService with a flag and the extra
     * intent set to video, and store the same flag in AppConfig. Only the flag differs: 2 for
     * success and 3 otherwise. A null value throws at the first comparison, before anything is
     * sent.
     */
    private static void finishWithResult(String action, String value, Context context) {
        if (value.equals("success")) {

            // Sent first so listeners learn the outcome before the recorded process is ended
            // further down.
            Intent resultIntent = new Intent();
            resultIntent.setAction(action);
            resultIntent.putExtra("success", value);
            context.sendBroadcast(resultIntent);

            // Flag 2 reaches SucessFlagGetService as well as the broadcast, so the success state
            // is delivered through two routes.
            Intent flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 2);
            flagIntent.putExtra("intent", "video");
            context.startService(flagIntent);

            // Every reporting step sits before the kill, because no further code in the killed
            // process runs after it.
            AppConfig.getInstance(context).setFlag(2);
            // ends the separate process this service runs in
            android.os.Process.killProcess(servicePid);
            // Stopping the service also removes its foreground notification.
            context.stopService(new Intent(context, ApplyGifService.class));

        } else {

            // The failure path sends the same action. Receivers tell the outcomes apart by the
            // success extra, which here carries whatever value was passed in.
            Intent resultIntent = new Intent();
            resultIntent.setAction(action);
            resultIntent.putExtra("success", value);
            context.sendBroadcast(resultIntent);

            // Flag 3 marks the failed run for SucessFlagGetService and matches the value stored in
            // AppConfig just after.
            Intent flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 3);
            flagIntent.putExtra("intent", "video");
            context.startService(flagIntent);

            AppConfig.getInstance(context).setFlag(3);
            // A failure ends the same way as a success, with the process killed and the service
            // stopped, so nothing is left running to retry the job.
            android.os.Process.killProcess(servicePid);
            context.stopService(new Intent(context, ApplyGifService.class));
        }
    }

    /**
     * Returns the filter prefix for the centred overlay input. The prefix scales to 540 pixels
     * high, with width -1 following the aspect ratio, to match the background's height. Only the
     * name overlay_4, in any letter case, also gets colorchannelmixer aa=0.5, which halves the
     * frames' alpha so that overlay shows through at half strength. The trailing comma is needed
     * because callers append setpts directly after it. Callers pass the GIF name, so overlay_4
     * gives scale=-1:540,colorchannelmixer=aa=0.5, and any other name gives scale=-1:540, with its
     * comma.
     */
    public String getScaleFilter(String effectName){
        String scaleStg="scale=-1:540,";
        if (effectName.equalsIgnoreCase("overlay_4")){
            scaleStg="scale=-1:540,colorchannelmixer=aa=0.5,";

        }

        return scaleStg;
    }

    /**
     * Maps a sticker name to the input frame rate, as a string, used for that sticker's PNG
     * sequence. Matching ignores letter case. emoticon_19 gives 8 and emoticon_22 gives 6. Every
     * other listed name, and any unlisted name through the final else, gives 5, so emoticon_7 or
     * an unknown name plays at 5 frames per second. A null name throws a NullPointerException at
     * the first comparison.
     */
    public String getEmoticonFramerate(String emoticonName){

        if (emoticonName.equalsIgnoreCase("emoticon_1")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_2")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_3")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_4")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_5")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_6")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_7")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_8")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_9")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_10")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_11")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_12")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_13")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_14")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_15")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_16")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_17")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_18")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_19")) {
            // One of only two names with a rate above 5; the higher input rate plays this
            // sticker's frames faster.
            return "8";
        } else if (emoticonName.equalsIgnoreCase("emoticon_20")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_21")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_22")) {
            // 6 frames per second, used for this name only.
            return "6";
        } else if (emoticonName.equalsIgnoreCase("emoticon_23")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_24")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_25")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_26")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_27")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_28")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_29")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_30")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_31")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_32")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_33")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_34")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_35")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_36")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_37")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_38")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_39")) {
            return "5";
        } else if (emoticonName.equalsIgnoreCase("emoticon_40")) {
            return "5";
        } else {
            return "5";
        }

    }

    /**
     * Trims the input without re-encoding. The work runs on a new thread because onStartCommand,
     * which calls this, runs on the main thread, and Videokit.run only returns its boolean once
     * the command has finished. -ss and -t follow -i, so ffmpeg applies them to the output. -t
     * takes a length, so the endTime extra is read as the clip duration counted from startTime.
     * Audio and video are stream-copied and keep their original encoding.
     */
    public void cutVideo(String videoUri,String startTime,String endTime,String outputPath,Context context){
        Thread splitthread=new Thread(new Runnable() {
            @Override
            public void run() {
                // ffmpeg writes progress key=value lines to this file through -progress, so the
                // encode can be followed while it runs.
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();
                // Becomes 1 only when Videokit.run returns true; any other outcome is reported as
                // fail.
                int success=0;
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri, "-ss",startTime, "-t", endTime,
                        "-acodec", "copy", "-vcodec", "copy", "-y", outputPath})){
                    success=1;
                }

                // Both outcomes go through finishWithResult, which ends the recorded process, so
                // nothing after this call can be relied on.
                if (success==1){
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        // Returns at once; the result arrives later through the broadcast sent by
        // finishWithResult.
        splitthread.start();
    }

    /**
     * Overlays a looping PNG sequence from basePath plus gifName, centred on the video. Input 1 is
     * read at spdValue frames per second and looped with -loop 1, so it never runs out. overlay's
     * shortest=1 therefore ends the output when the video input ends. Both streams get
     * setpts=PTS-STARTPTS, so each starts at time zero and the overlay's first frame lines up with
     * the first video frame.
     */
    public void overlayGif(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath = FFmpegBroadCastReciever.getProgressFilePath();
                int success=0;
                // The background is scaled to 540 pixels high, the same height getScaleFilter
                // gives the overlay. The overlay is centred by (main_w-overlay_w)/2 and
                // (main_h-overlay_h)/2. For a 960x540 background and a 540x540 overlay, that
                // places it at x 210, y 0.
                if (Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i", videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    success=1;
                }

                if (success==1){
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Adds one rotated sticker, taken from the first pathlist entry, on top of the centred GIF of
     * overlayGif. Input 2 is the sticker's PNG sequence at the rate from getEmoticonFramerate. It
     * is scaled to a width-by-width square and rotated by degree converted to radians. Corners
     * left uncovered by the rotation are filled with black at alpha 0x00, which is fully
     * transparent. The sticker is shown only between tS and tE seconds. The chain puts the GIF
     * over the video into bg2 and then the sticker over bg2, so the sticker is drawn above the
     * GIF.
     */
    public void overlayRotatedGif(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();
                int success=0;

                int width;
                double degree,xx,yy;
                long tS;
                long tE;
                int referenceHeight;
                String emojiName="",gifSpeed;

                // entry format: name##size##degree##x##y##startMs##endMs##referenceHeight
                String[] stickerFields=pathlist.get(0).split("##");
                emojiName=stickerFields[0];
                // Size in the reference space; after scaling it becomes both the width and the
                // height passed to scale.
                width=Integer.parseInt(stickerFields[1]);
                // Degrees, turned into radians inside the filter by *PI/180; ffmpeg's rotate turns
                // positive angles clockwise.
                degree=Double.parseDouble(stickerFields[2]);
                xx=Double.parseDouble(stickerFields[3]);
                // Start and end arrive in milliseconds, and integer division truncates them to
                // whole seconds, so 2500 becomes 2 and 999 becomes 0.
                tS=Long.parseLong(stickerFields[5])/1000;
                tE=Long.parseLong(stickerFields[6])/1000;
                // A missing or non-numeric field throws during this parsing, and finishWithResult
                // is then never reached for the job.
                referenceHeight=Integer.parseInt(stickerFields[7]);
                // Sticker coordinates and size come from a space whose height is the last field,
                // and are rescaled to the 540-pixel frame height used by the background scale. For
                // example, a reference of 1080 gives a factor of 0.5, so a size of 200 becomes 100
                // and then 56 after subtracting 44. An x of 300 becomes 150, and the filter adds
                // 20 to give 170. A zero reference gives infinite float factors rather than an
                // exception.
                float positionScale=(float)540/referenceHeight;
                xx=xx*positionScale;
                positionScale=(float)540/referenceHeight;
                yy=Double.parseDouble(stickerFields[4]);
                yy=yy*positionScale;
                float sizeScale=(float)540/referenceHeight;
                width=(int)(width*sizeScale);
                width=width-44;
                // The sticker's own frame rate, separate from spdValue, which drives only the GIF
                // input.
                gifSpeed=getEmoticonFramerate(emojiName);

                // Input order fixes the stream labels: 0 is the video, 1 the GIF and 2 the
                // sticker, matching [0:v], [1:v] and [2:v] in the graph. Adding or reordering -i
                // arguments means renumbering those labels. between() includes both ends, and t is
                // the graph time that setpts started at zero.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-framerate", gifSpeed, "-loop", "1",
                        "-i",basePath+emojiName+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[2:v]scale="+width+":"+width+",rotate="+degree+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay="+(xx+20)+":"+(yy+20)+":enable='between(t,"+tS+","+tE+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    success=1;
                }

                if (success==1){
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Two-sticker form of overlayRotatedGif. Each pathlist entry is parsed and rescaled in a loop
     * into parallel arrays of length 2, and the 20-pixel offset is added in the loop rather than
     * in the filter string. The arrays have a fixed length while the loop runs to pathlist.size(),
     * so the list has to hold exactly two entries; onStartCommand calls this only when it does.
     * The second entry's overlay is applied last, so it is drawn above the first.
     */
    public void overlayTwoRotatedGifs(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[2];
                double degree[]=new double[2],xx[]=new double[2],yy[]=new double[2];
                long tS[]=new long[2];
                long tE[]=new long[2];
                int referenceHeight[]=new int[2];
                String emojiName[]=new String[2];
                String gifSpeed[]=new String[2];

                // Each iteration applies the same factor, 540/referenceHeight, to x, y and size.
                // For an entry with y 400 and reference 1600 the factor is 0.3375, so y becomes
                // 135, then 155 after the offset.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    // The 44 is removed after scaling, in the same order as the single-sticker
                    // form, so a size of 400 at reference 1600 gives 135, then 91.
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // Inputs 2 and 3 are the two sticker sequences in list order. Each has its own
                // -framerate and -loop placed before its -i, because input options apply only to
                // the next input.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[2:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg3];[bg3][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    // The boolean from Videokit.run decides the reported outcome directly here,
                    // with the same effect as the success variable used in the single-sticker
                    // form.
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Three-sticker form: the same parsing loop with arrays of length 3, used only when allPaths
     * holds three entries. Sticker inputs are 2, 3 and 4, labelled fsg, fsg2 and fsg3. Each
     * overlay writes the next bg label that the following overlay reads, bg2 through bg4, and the
     * last overlay's unlabelled result is what ffmpeg encodes.
     */
    public void overlayThreeRotatedGifs(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[3];
                double degree[]=new double[3],xx[]=new double[3],yy[]=new double[3];
                long tS[]=new long[3];
                long tE[]=new long[3];
                int referenceHeight[]=new int[3];
                String emojiName[]=new String[3];
                String gifSpeed[]=new String[3];

                // An entry with fewer than eight ## fields throws an
                // ArrayIndexOutOfBoundsException during parsing, and the job then never reports a
                // result.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // Each sticker's position, size, angle and time window are spliced into its own
                // steps, so stickers can appear and disappear at different times. Where their
                // windows overlap, later list entries cover earlier ones.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[2:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg3];[bg3][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg4];[bg4][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Four-sticker form with inputs 2 to 5 and a bg2-to-bg5 chain. Apart from arrays of length 4
     * and the extra input and overlay step, it follows the three-sticker form.
     */
    public void overlayFourRotatedGifs(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[4];
                double degree[]=new double[4],xx[]=new double[4],yy[]=new double[4];
                long tS[]=new long[4];
                long tE[]=new long[4];
                int referenceHeight[]=new int[4];
                String emojiName[]=new String[4];
                String gifSpeed[]=new String[4];

                // Worked entry: x 100 with reference 720 gives a factor of 0.75, so x becomes 75,
                // then 95 after the offset.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // Each sticker adds six strings to the argument array: -framerate, its rate,
                // -loop, 1, -i and its folder path.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-framerate", gifSpeed[3], "-loop", "1",
                        "-i",basePath+emojiName[3]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[2:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale="+width[3]+":"+width[3]+",rotate="+degree[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg3];[bg3][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg4];[bg4][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1[bg5];[bg5][fsg4]overlay="+xx[3]+":"+yy[3]+":enable='between(t,"+tS[3]+","+tE[3]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Largest GIF-plus-stickers form, for exactly five entries. The graph has seven inputs: 0 for
     * the video, 1 for the GIF and 2 to 6 for the stickers, with the overlay chain running bg2 to
     * bg6. onStartCommand has no branch for more than five entries, so five is the upper limit on
     * the GIF path.
     */
    public void overlayFiveRotatedGifs(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist,String spdValue){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[5];
                double degree[]=new double[5],xx[]=new double[5],yy[]=new double[5];
                long tS[]=new long[5];
                long tE[]=new long[5];
                int referenceHeight[]=new int[5];
                String emojiName[]=new String[5];
                String gifSpeed[]=new String[5];

                // The float factor is widened into the double x and y, so positions keep
                // fractional parts and are written into the filter as decimals such as 95.0.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    // The cast truncates, so a size of 150 at factor 0.75 gives 112, not 113,
                    // before the 44 is removed.
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // -ss and -t follow every input, so they trim the composed output and not any
                // single source.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", spdValue, "-loop", "1",
                        "-i",basePath+gifName+"/img%4d.png",
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-framerate", gifSpeed[3], "-loop", "1",
                        "-i",basePath+emojiName[3]+"/img%4d.png",
                        "-framerate", gifSpeed[4], "-loop", "1",
                        "-i",basePath+emojiName[4]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getScaleFilter(gifName)+"setpts=PTS-STARTPTS[fg];[2:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale="+width[3]+":"+width[3]+",rotate="+degree[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[6:v]scale="+width[4]+":"+width[4]+",rotate="+degree[4]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg3];[bg3][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg4];[bg4][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1[bg5];[bg5][fsg4]overlay="+xx[3]+":"+yy[3]+":enable='between(t,"+tS[3]+","+tE[3]+")':shortest=1[bg6];[bg6][fsg5]overlay="+xx[4]+":"+yy[4]+":enable='between(t,"+tS[4]+","+tE[4]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Sticker-only path: one rotated sticker over the video with no GIF, so the sticker is input 1
     * and overlays the scaled background directly. Parsing and scaling match overlayRotatedGif,
     * including the 20-pixel offset added in the filter string and the 44 removed from the size.
     */
    public void overlaySingleSticker(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();
                int success=0;
                int width;
                double degree,xx,yy;
                long tS;
                long tE;
                int referenceHeight;
                String emojiName="",gifSpeed;

                // Only the first entry is read; onStartCommand calls this only when the list holds
                // exactly one.
                String[] stickerFields=pathlist.get(0).split("##");
                emojiName=stickerFields[0];
                width=Integer.parseInt(stickerFields[1]);
                degree=Double.parseDouble(stickerFields[2]);
                xx=Double.parseDouble(stickerFields[3]);
                tS=Long.parseLong(stickerFields[5])/1000;
                tE=Long.parseLong(stickerFields[6])/1000;
                referenceHeight=Integer.parseInt(stickerFields[7]);
                float positionScale=(float)540/referenceHeight;
                xx=xx*positionScale;
                positionScale=(float)540/referenceHeight;
                yy=Double.parseDouble(stickerFields[4]);
                yy=yy*positionScale;
                float sizeScale=(float)540/referenceHeight;
                width=(int)(width*sizeScale);
                width=width-44;
                // No spdValue is taken because there is no GIF input; the sticker's rate depends
                // only on its name.
                gifSpeed=getEmoticonFramerate(emojiName);

                // Here shortest=1 pairs the video with the looping sticker, so the output stops
                // with the video rather than running on through the looped frames.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", gifSpeed, "-loop", "1",
                        "-i",basePath+emojiName+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+width+":"+width+",rotate="+degree+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fsg]overlay="+(xx+20)+":"+(yy+20)+":enable='between(t,"+tS+","+tE+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    success=1;
                }

                if (success==1){
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Two stickers and no GIF: inputs 1 and 2, with [bg][fsg] going into bg2 and then bg2 and fsg2
     * into the final output. Entries are parsed by the same loop as the GIF forms and must number
     * exactly two.
     */
    public void overlayTwoStickers(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[2];
                double degree[]=new double[2],xx[]=new double[2],yy[]=new double[2];
                long tS[]=new long[2];
                long tE[]=new long[2];
                int referenceHeight[]=new int[2];
                String emojiName[]=new String[2];
                String gifSpeed[]=new String[2];

                // After this loop the 20-pixel offset is already in xx and yy, so the filter
                // string uses them as they are and does not add it again.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // Sticker inputs start at 1 here, one lower than in the GIF forms, because no GIF
                // sequence occupies input 1.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Three stickers and no GIF: inputs 1 to 3, labels fsg to fsg3, and a chain through bg2 and
     * bg3. Exactly three entries are expected.
     */
    public void overlayThreeStickers(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[3];
                double degree[]=new double[3],xx[]=new double[3],yy[]=new double[3];
                long tS[]=new long[3];
                long tE[]=new long[3];
                int referenceHeight[]=new int[3];
                String emojiName[]=new String[3];
                String gifSpeed[]=new String[3];

                // A referenceHeight of 540 gives a factor of 1, so x, y and size pass through
                // unchanged before the +20 and -44 adjustments; a size of 100 then becomes 56.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // Each sticker's enable window uses its own whole-second tS and tE, so an entry
                // with start 1500 and end 4200 milliseconds shows from 1 to 4 seconds.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Four stickers and no GIF: inputs 1 to 4 and an overlay chain from bg2 to bg4. The last
     * overlay writes the unlabelled output that ffmpeg encodes to outputPath.
     */
    public void overlayFourStickers(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[4];
                double degree[]=new double[4],xx[]=new double[4],yy[]=new double[4];
                long tS[]=new long[4];
                long tE[]=new long[4];
                int referenceHeight[]=new int[4];
                String emojiName[]=new String[4];
                String gifSpeed[]=new String[4];

                // The loop bound comes from the list while the arrays are fixed at 4. The dispatch
                // in onStartCommand keeps the list size equal to that array length.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // -y lets ffmpeg overwrite an existing file at outputPath instead of stopping to
                // ask.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-framerate", gifSpeed[3], "-loop", "1",
                        "-i",basePath+emojiName[3]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+width[3]+":"+width[3]+",rotate="+degree[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1[bg4];[bg4][fsg4]overlay="+xx[3]+":"+yy[3]+":enable='between(t,"+tS[3]+","+tE[3]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Five stickers and no GIF, the largest sticker-only form. It has six inputs, 0 for the video
     * and 1 to 5 for the stickers, and an overlay chain from bg2 to bg5.
     */
    public void overlayFiveStickers(String videoUri,String startTime,String endTime,String outputPath,Context context,String gifName,List<String> pathlist){
        Thread overlayThread=new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath=FFmpegBroadCastReciever.getProgressFilePath();

                int width[]=new int[5];
                double degree[]=new double[5],xx[]=new double[5],yy[]=new double[5];
                long tS[]=new long[5];
                long tE[]=new long[5];
                int referenceHeight[]=new int[5];
                String emojiName[]=new String[5];
                String gifSpeed[]=new String[5];

                // Each parsed name also selects a folder under basePath. If a name has no matching
                // folder of numbered PNG frames, ffmpeg cannot open that input and fail is
                // reported.
                for (int i=0;i<pathlist.size();i++) {
                    String[] stickerFields = pathlist.get(i).split("##");
                    emojiName[i] = stickerFields[0];
                    width[i] = Integer.parseInt(stickerFields[1]);
                    degree[i] = Double.parseDouble(stickerFields[2]);
                    xx[i] = Double.parseDouble(stickerFields[3]);
                    yy[i] = Double.parseDouble(stickerFields[4]);
                    tS[i] = Long.parseLong(stickerFields[5])/1000;
                    tE[i] = Long.parseLong(stickerFields[6])/1000;
                    referenceHeight[i] = Integer.parseInt(stickerFields[7]);
                    float positionScale = (float) 540 / referenceHeight[i];
                    xx[i] = xx[i] * positionScale;
                    positionScale = (float) 540 / referenceHeight[i];
                    yy[i] = yy[i] * positionScale;
                    float sizeScale = (float) 540 / referenceHeight[i];
                    width[i] = (int) (width[i] * sizeScale);
                    xx[i] = xx[i] + 20;
                    yy[i] = yy[i] + 20;
                    width[i] = width[i] - 44;
                    gifSpeed[i] = getEmoticonFramerate(emojiName[i]);
                }
                // -q:v 3 sets the same fixed quality level for the video encoder as every other
                // command here.
                if(Videokit.getInstance().run(new String[]{
                        "-progress", progressPath,
                        "-i",videoUri,
                        "-framerate", gifSpeed[0], "-loop", "1",
                        "-i",basePath+emojiName[0]+"/img%4d.png",
                        "-framerate", gifSpeed[1], "-loop", "1",
                        "-i",basePath+emojiName[1]+"/img%4d.png",
                        "-framerate", gifSpeed[2], "-loop", "1",
                        "-i",basePath+emojiName[2]+"/img%4d.png",
                        "-framerate", gifSpeed[3], "-loop", "1",
                        "-i",basePath+emojiName[3]+"/img%4d.png",
                        "-framerate", gifSpeed[4], "-loop", "1",
                        "-i",basePath+emojiName[4]+"/img%4d.png",
                        "-ss",startTime,
                        "-t",endTime,
                        "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+width[0]+":"+width[0]+",rotate="+degree[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+width[1]+":"+width[1]+",rotate="+degree[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+width[2]+":"+width[2]+",rotate="+degree[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+width[3]+":"+width[3]+",rotate="+degree[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[5:v]scale="+width[4]+":"+width[4]+",rotate="+degree[4]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fsg]overlay="+xx[0]+":"+yy[0]+":enable='between(t,"+tS[0]+","+tE[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+xx[1]+":"+yy[1]+":enable='between(t,"+tS[1]+","+tE[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+xx[2]+":"+yy[2]+":enable='between(t,"+tS[2]+","+tE[2]+")':shortest=1[bg4];[bg4][fsg4]overlay="+xx[3]+":"+yy[3]+":enable='between(t,"+tS[3]+","+tE[3]+")':shortest=1[bg5];[bg5][fsg5]overlay="+xx[4]+":"+yy[4]+":enable='between(t,"+tS[4]+","+tE[4]+")':shortest=1",
                        "-q:v", "3",
                        "-y", outputPath})) {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","success",context);
                }
                else {
                    finishWithResult("movie.videoter.video.animation.applygiffilter","fail",context);
                }
            }
        });
        overlayThread.start();
    }

    /**
     * Binding is not supported; returning null means the service is used only through start
     * requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Enters the foreground before any job is dispatched. Tapping the notification opens
     * progressShowActivity, and FLAG_ACTIVITY_NEW_TASK is needed because that activity is launched
     * from outside an activity context. Channel 1526 is registered only on Android 8.0 and later,
     * where notifications need a channel; on older versions NotificationCompat ignores the channel
     * id.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "1526";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "SPEED_NOTIFICATION";
            // Low importance, so the notification is shown without sound.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle("Videos Editor Notification");
        builder.setContentText("Video generation in Progress...");
        builder.setTicker("Notification!");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        // An ongoing notification cannot be swiped away while the job runs.
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.icon);
        notification  = builder.build();

        // Id 2291 identifies this notification, and the service stays in the foreground until it
        // stops.
        startForeground(2291, notification);
    }

    /**
     * Reads the job from the intent extras and starts at most one method. Every branch requires
     * effectName to equal none. gifName chooses between the GIF forms and the sticker-only forms,
     * and the list size picks the count. For example, gifName none with three entries runs
     * overlayThreeStickers, while a GIF name with no entries runs overlayGif. Any other
     * combination, such as an effect other than none or more than five entries, starts nothing. A
     * missing gifName, effectName or allPathStringList extra throws when first used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoUri=intent.getStringExtra("videoUri");
        String startTime=intent.getStringExtra("startTime");
        String endTime=intent.getStringExtra("endTime");
        String outputPath=intent.getStringExtra("outputPath");

        String gifName=intent.getStringExtra("gifName");
        String effectName=intent.getStringExtra("effectName");
        String spdVal=intent.getStringExtra("spdVal");

        // The list is kept in the field and passed by reference to the chosen method, which parses
        // it on its own thread.
        allPaths=intent.getStringArrayListExtra("allPathStringList");
        for (int h=0;h<allPaths.size();h++){
            allPaths.get(h).split("##");
        }

        // Looks for the process whose name contains ApplyGifService2 and records its pid for
        // finishWithResult; if several match, the last one listed wins. On Android 8.0 and later
        // this call reports only the caller's own services.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
            if(service.process.contains("ApplyGifService2")) {
                servicePid = service.pid;
            }
        }

        // Nothing to overlay, so the job only trims.
        if (gifName.equals("none") && effectName.equals("none") && allPaths.size()<=0){
            cutVideo(videoUri,startTime,endTime,outputPath,this);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()<=0){
            overlayGif(videoUri,startTime,endTime,outputPath,this,gifName,spdVal);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()==1){
            overlayRotatedGif(videoUri,startTime,endTime,outputPath,this,gifName,allPaths,spdVal);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()==2){
            overlayTwoRotatedGifs(videoUri,startTime,endTime,outputPath,this,gifName,allPaths,spdVal);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()==3){
            overlayThreeRotatedGifs(videoUri,startTime,endTime,outputPath,this,gifName,allPaths,spdVal);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()==4){
            overlayFourRotatedGifs(videoUri,startTime,endTime,outputPath,this,gifName,allPaths,spdVal);
        }
        else if (!gifName.equals("none") && effectName.equals("none") && allPaths.size()==5){
            overlayFiveRotatedGifs(videoUri,startTime,endTime,outputPath,this,gifName,allPaths,spdVal);
        }
        else if (gifName.equals("none") && effectName.equals("none") && allPaths.size()==1){
            overlaySingleSticker(videoUri,startTime,endTime,outputPath,this,gifName,allPaths);
        }
        else if (gifName.equals("none") && effectName.equals("none") && allPaths.size()==2){
            overlayTwoStickers(videoUri,startTime,endTime,outputPath,this,gifName,allPaths);
        }
        else if (gifName.equals("none") && effectName.equals("none") && allPaths.size()==3){
            overlayThreeStickers(videoUri,startTime,endTime,outputPath,this,gifName,allPaths);
        }
        else if (gifName.equals("none") && effectName.equals("none") && allPaths.size()==4){
            overlayFourStickers(videoUri,startTime,endTime,outputPath,this,gifName,allPaths);
        }
        else if (gifName.equals("none") && effectName.equals("none") && allPaths.size()==5){
            overlayFiveStickers(videoUri,startTime,endTime,outputPath,this,gifName,allPaths);
        }
        // START_NOT_STICKY: if the process is killed after this returns, the system does not
        // recreate the service to resume the job unless further start requests are pending.
        return START_NOT_STICKY;
    }
}
