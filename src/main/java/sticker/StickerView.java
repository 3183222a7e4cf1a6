package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image sticker being edited. One finger on the image moves it; the handle at the bottom-right
 * corner resizes (keeping the aspect ratio) and rotates it around its centre; the handle at the
 * top-left corner deletes it through the {@link StickerViewContainer.StickerViewListener}.
 * <p>
 * The edits live on the view itself: position in getX()/getY(), size in the layout params (so
 * getWidth()/getHeight() after layout), angle in getRotation(); the scale stays 1. The image is
 * drawn inset by {@link #imageInset} on every side, leaving room for the handles.
 */
public class StickerView extends ImageView {

    private static final int NONE = 0, MOVE = 1, RESIZE = 2, DELETE = 3;

    private final float inset;
    private final float minSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerViewContainer.StickerViewListener listener;

    private int mode = NONE;
    private float downRawX, downRawY, startX, startY, startW, startH, startRotation;
    private float centerRawX, centerRawY, startDist, startAngle;

    public StickerView(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        inset = imageInset(context);
        minSize = 2 * inset + 24 * d;
        int size = Math.round(140 * d);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        setScaleType(ScaleType.FIT_XY);
        int p = Math.round(inset);
        setPadding(p, p, p, p);

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * d);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        resizePaint.setColor(Color.rgb(30, 136, 229));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * d);
        markPaint.setStyle(Paint.Style.STROKE);
    }

    /** Gap in pixels between the view's edge and its image (also used by StickerImageView). */
    static int imageInset(Context context) {
        return Math.round(15 * context.getResources().getDisplayMetrics().density);
    }

    public void setStickerViewListners(StickerViewContainer.StickerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), r = inset * 0.9f, m = r * 0.4f;
        canvas.drawRect(inset, inset, w - inset, h - inset, framePaint);
        // delete: a cross in a red disc on the top-left corner of the image
        canvas.drawCircle(inset, inset, r, deletePaint);
        canvas.drawLine(inset - m, inset - m, inset + m, inset + m, markPaint);
        canvas.drawLine(inset - m, inset + m, inset + m, inset - m, markPaint);
        // resize/rotate: a ring in a blue disc on the bottom-right corner
        canvas.drawCircle(w - inset, h - inset, r, resizePaint);
        canvas.drawCircle(w - inset, h - inset, m, markPaint);
    }

    private boolean near(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= inset * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getX/getY are in the view's own (rotated) frame; raw coordinates are on the screen.
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                startX = getX();
                startY = getY();
                startW = getWidth();
                startH = getHeight();
                startRotation = getRotation();
                if (near(x, y, inset, inset)) {
                    mode = DELETE;
                } else if (near(x, y, startW - inset, startH - inset)) {
                    mode = RESIZE;
                    // centre on screen = touch minus the touch's offset from the centre, rotated
                    double a = Math.toRadians(startRotation);
                    float ox = x - startW / 2, oy = y - startH / 2;
                    centerRawX = downRawX - (float) (ox * Math.cos(a) - oy * Math.sin(a));
                    centerRawY = downRawY - (float) (ox * Math.sin(a) + oy * Math.cos(a));
                    startDist = (float) Math.hypot(downRawX - centerRawX, downRawY - centerRawY);
                    startAngle = (float) Math.atan2(downRawY - centerRawY, downRawX - centerRawX);
                } else {
                    mode = MOVE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    setX(startX + e.getRawX() - downRawX);
                    setY(startY + e.getRawY() - downRawY);
                } else if (mode == RESIZE && startDist > 0 && startW > 0) {
                    float dx = e.getRawX() - centerRawX, dy = e.getRawY() - centerRawY;
                    float newW = Math.max(minSize, startW * (float) Math.hypot(dx, dy) / startDist);
                    float newH = startH * newW / startW;
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = Math.round(newW);
                    lp.height = Math.round(newH);
                    setLayoutParams(lp);
                    // keep the centre where it was
                    setX(startX + (startW - lp.width) / 2f);
                    setY(startY + (startH - lp.height) / 2f);
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(dy, dx) - startAngle));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && near(x, y, inset, inset) && listener != null)
                    listener.onStickerDeleted(getId());
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
