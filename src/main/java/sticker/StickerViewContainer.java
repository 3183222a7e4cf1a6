package sticker;

/**
 * Holder of the sticker callbacks; StickerView reports to a {@link StickerViewListener}.
 */
public final class StickerViewContainer {

    private StickerViewContainer() {
    }

    /** Told when the user presses a sticker's delete control. */
    public interface StickerViewListener {
        /** @param stickerId the sticker view's id (getId(), View.NO_ID unless one was set) */
        void onStickerDeleted(int stickerId);
    }
}
