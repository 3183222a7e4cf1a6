/*
 * Finishes a sticker load on the UI thread. It closes the loading dialog and shows and centres the
 * sticker preview. It then updates the selected sticker or adds a new one, depending on how the
 * selected index compares with the sticker count. All inputs come from the StickerLoadTask and the
 * fields that task set on the activity.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.view.View;

class StickerUiUpdate implements Runnable {
    final StickerLoadTask loadTask;

    StickerUiUpdate(StickerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.loadingDialog.dismiss();
        loadTask.activity.stickerView.setVisibility(View.VISIBLE);
        loadTask.activity.stickerView.setImageResource(loadTask.activity.getEmoticonResource(loadTask.stickerName));
        // The preview is centred in a square of side screenWidth: with screenWidth 1080 and a
        // 200-pixel view, both x and y are 440.
        float y = (loadTask.activity.screenWidth - loadTask.activity.stickerView.getHeight()) / 2;
        loadTask.activity.stickerView.setX((loadTask.activity.screenWidth - loadTask.activity.stickerView.getWidth()) / 2);
        loadTask.activity.stickerView.setY(y);

        // An index below the sticker count means an existing sticker is replaced; the replacement
        // happens only when gifLayout already has children.
        if (loadTask.activity.stickers.size() > loadTask.activity.selectedStickerIndex) {
            if (loadTask.activity.gifLayout.getChildCount() > 0) {
                loadTask.activity.updateSticker(loadTask.activity.selectedStickerIndex, loadTask.stickerName, loadTask.frameCount,
                        loadTask.activity.stickerFrameStep, loadTask.activity.bitmaps, loadTask.frameDuration);
            }
            loadTask.activity.updateStickerLayoutVisibility();
        }
        // An index equal to the count means a new sticker. Its range is reset to the whole video,
        // 0 to duration, and both sliders, the three time labels and the static trim values are
        // set to match. The state is then saved at that index. An index above the count matches
        // neither branch.
        if (loadTask.activity.selectedStickerIndex == loadTask.activity.stickers.size()) {
            if (loadTask.activity.gifLayout.getChildCount() > 0) {
                loadTask.activity.addSticker(loadTask.stickerName, loadTask.frameCount,
                        loadTask.activity.stickerFrameStep, loadTask.activity.bitmaps, loadTask.frameDuration);

                loadTask.activity.startPosition = 0;
                loadTask.activity.endPosition = loadTask.activity.duration;

                loadTask.activity.rangeSlider.setSelectedMaxValue(loadTask.activity.endPosition);
                loadTask.activity.rangeSlider.setSelectedMinValue(loadTask.activity.startPosition);
                loadTask.activity.leftPointer.setText(AddMultyStickerActivity.formatTime(loadTask.activity.startPosition));
                loadTask.activity.rightPointer.setText(AddMultyStickerActivity.formatTime(loadTask.activity.endPosition));
                loadTask.activity.midPointer.setText(AddMultyStickerActivity.formatTime(loadTask.activity.endPosition - loadTask.activity.startPosition));

                loadTask.activity.miniRangeSlider.setSelectedMinValue(loadTask.activity.startPosition);
                loadTask.activity.miniRangeSlider.setSelectedMaxValue(loadTask.activity.endPosition);

                AddMultyStickerActivity.startTrimMs = loadTask.activity.startPosition;
                AddMultyStickerActivity.endTrimMs = loadTask.activity.endPosition;

                loadTask.activity.saveStickerState(loadTask.activity.selectedStickerIndex);
            }
            loadTask.activity.updateStickerLayoutVisibility();
        }
    }
}
