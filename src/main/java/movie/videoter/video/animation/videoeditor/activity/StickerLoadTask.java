/*
 * Loads the frames of an animated sticker from external storage into the owning activity, then
 * hands off to the UI thread. It picks a frame step from the frame count and builds each
 * zero-padded frame path. It stores the step, the last path and the drawables in activity fields
 * that StickerUiUpdate then reads.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class StickerLoadTask implements Runnable {
    final String stickerName;
    final int frameCount;
    final int frameDuration;
    final AddMultyStickerActivity activity;

    StickerLoadTask(AddMultyStickerActivity activity, int frameCount, String stickerName, int frameDuration) {
        this.activity = activity;
        this.frameCount = frameCount;
        this.stickerName = stickerName;
        this.frameDuration = frameDuration;
    }

    @Override
    public void run() {
        // Longer stickers skip more frames
        if (frameCount <= 15) activity.stickerFrameStep = 1;
        else if (frameCount <= 30) activity.stickerFrameStep = 2;
        else if (frameCount <= 45) activity.stickerFrameStep = 3;
        else if (frameCount <= 60) activity.stickerFrameStep = 4;
        else if (frameCount <= 75) activity.stickerFrameStep = 5;
        else if (frameCount <= 90) activity.stickerFrameStep = 6;

        // A fresh list replaces any earlier one, so only this sticker's frames are kept.
        activity.bitmaps = new ArrayList<>();
        // Frames are sampled every stickerFrameStep steps up to and including frameCount. With
        // frameCount 40 the step is 3, giving frames 0, 3, …, 39 (14 frames). Above 90 the step keeps
        // whatever value it already had.
        for (int j = 0; j <= frameCount; j += activity.stickerFrameStep) {
            // The frame number is padded to four digits: j = 7 gives img0007.png, j = 42 gives
            // img0042.png and j = 120 gives img0120.png.
            if (j < 10)
                activity.framePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img000" + j + ".png";
            else if (j < 100)
                activity.framePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img00" + j + ".png";
            else
                activity.framePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + stickerName + "/img0" + j + ".png";
            activity.bitmaps.add(new BitmapDrawable(activity.getResources(), activity.framePath));
        }

        // The task passes itself along so the UI step can read the sticker name, frame count and
        // frame duration.
        activity.runOnUiThread(new StickerUiUpdate(this));
    }
}
