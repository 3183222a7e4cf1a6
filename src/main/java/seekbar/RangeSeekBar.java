package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs selecting a sub-range of [min, max]. Dragging a thumb moves its
 * value (never past the other thumb) and notifies the listener with isThumbPressed true; lifting
 * the finger notifies once more with isThumbPressed false. The setters do not notify.
 * Integer values (what the app uses) come back rounded; any other type comes back as a Double.
 */
public class RangeSeekBar<T extends Number> extends View {

    /** Told whenever the user moves a thumb, and once when the thumb is released. */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean isThumbPressed);
    }

    private static final int NO_THUMB = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final T absoluteMin;
    private final double minD, maxD;
    /** Selected values as fractions of the range, 0..1. */
    double normMin = 0, normMax = 1;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekBarChangeListener<T> listener;

    final float thumbRadius;
    private final float barHeight;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RangeSeekBar(T min, T max, Context context) {
        super(context);
        absoluteMin = min;
        minD = min.doubleValue();
        maxD = max.doubleValue();
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        barHeight = 4 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /** Sets the lower value; a value above the upper one pushes the upper one along. */
    public void setSelectedMinValue(T value) {
        normMin = toNorm(value.doubleValue());
        normMax = Math.max(normMax, normMin);
        invalidate();
    }

    /** Sets the upper value; a value below the lower one pushes the lower one along. */
    public void setSelectedMaxValue(T value) {
        normMax = toNorm(value.doubleValue());
        normMin = Math.min(normMin, normMax);
        invalidate();
    }

    private double toNorm(double v) {
        if (maxD == minD)
            return 0;
        return Math.max(0, Math.min(1, (v - minD) / (maxD - minD)));
    }

    /** The value at a fraction of the range: an Integer for Integer bounds, else a Double. */
    @SuppressWarnings("unchecked")
    private T toValue(double norm) {
        double v = minD + norm * (maxD - minD);
        if (absoluteMin instanceof Integer)
            return (T) Integer.valueOf((int) Math.round(v));
        return (T) Double.valueOf(v);
    }

    float normToX(double norm) {
        return (float) (thumbRadius + norm * (getWidth() - 2 * thumbRadius));
    }

    private double xToNorm(float x) {
        float span = getWidth() - 2 * thumbRadius;
        return span <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / span));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(200 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(thumbRadius * 2 + 8 * getResources().getDisplayMetrics().density),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = normToX(normMin), right = normToX(normMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        rect.set(thumbRadius, cy - barHeight / 2, getWidth() - thumbRadius, cy + barHeight / 2);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        paint.setColor(Color.rgb(79, 162, 242));
        rect.set(left, cy - barHeight / 2, right, cy + barHeight / 2);
        canvas.drawRect(rect, paint);
        drawThumb(canvas, left, cy, pressedThumb == MIN_THUMB);
        drawThumb(canvas, right, cy, pressedThumb == MAX_THUMB);
    }

    private void drawThumb(Canvas canvas, float cx, float cy, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? Color.rgb(187, 222, 251) : Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius * 0.9f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thumbRadius * 0.2f);
        paint.setColor(Color.rgb(79, 162, 242));
        canvas.drawCircle(cx, cy, thumbRadius * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dMin = Math.abs(x - normToX(normMin)), dMax = Math.abs(x - normToX(normMax));
                // On a tie (thumbs on top of each other) the side of the touch decides.
                if (dMin < dMax || (dMin == dMax && x < normToX(normMin)))
                    pressedThumb = MIN_THUMB;
                else
                    pressedThumb = MAX_THUMB;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == MIN_THUMB)
                    normMin = Math.min(xToNorm(x), normMax);
                else if (pressedThumb == MAX_THUMB)
                    normMax = Math.max(xToNorm(x), normMin);
                else
                    return true;
                invalidate();
                notifyListener(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NO_THUMB) {
                    pressedThumb = NO_THUMB;
                    setPressed(false);
                    invalidate();
                    notifyListener(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void notifyListener(boolean pressed) {
        if (listener != null)
            listener.onRangeSeekBarValuesChanged(this, toValue(normMin), toValue(normMax), pressed);
    }
}
