package sticker;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A placed sticker shown without controls. Its width, height, x, y and rotation are the ones saved
 * from a {@link StickerView}, and the image sits in the same inset frame, so it shows where the
 * sticker was edited.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
        // Callers set getLayoutParams().width/height right after construction.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        setScaleType(ScaleType.FIT_XY);
        int p = StickerView.imageInset(context);
        setPadding(p, p, p, p);
    }
}
