package movie.videoter.video.animation.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

/**
 * Loads one sticker's frame images off the UI thread, then posts a StickerUiUpdate to apply them
 * on the UI thread.
 */
class StickerLoadTask implements Runnable {
    final String stickerName;
    final int duration;
    final int layer;
    final AddMultyStickerActivity activity;

    StickerLoadTask(AddMultyStickerActivity activity, int duration, String stickerName, int layer) {
        this.activity = activity;
        this.duration = duration;
        this.stickerName = stickerName;
        this.layer = layer;
    }

    @Override
    public void run() {
        // Longer stickers skip more frames
        if (duration <= 15) activity.defaultValue = 1;
        else if (duration <= 30) activity.defaultValue = 2;
        else if (duration <= 45) activity.defaultValue = 3;
        else if (duration <= 60) activity.defaultValue = 4;
        else if (duration <= 75) activity.defaultValue = 5;
        else if (duration <= 90) activity.defaultValue = 6;

        activity.bitmaps = new ArrayList<>();
        // Frames are sampled every defaultValue steps up to and including duration. With duration
        // 40 the step is 3, giving frames 0, 3, …, 39 (14 frames). Above 90 the step keeps
        // whatever value it already had.
        for (int j = 0; j <= duration; j += activity.defaultValue) {
            // Frame numbers are zero-padded to four digits: 7 gives img0007.png, 42 gives
            // img0042.png, 120 gives img0120.png.
            if (j < 10)
                activity.pendingName = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img000" + j + ".png";
            else if (j < 100)
                activity.pendingName = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img00" + j + ".png";
            else
                activity.pendingName = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img0" + j + ".png";
            activity.bitmaps.add(new BitmapDrawable(activity.getResources(), activity.pendingName));
        }

        // View and dialog changes must run on the main thread.
        activity.runOnUiThread(new StickerUiUpdate(this));
    }
}
