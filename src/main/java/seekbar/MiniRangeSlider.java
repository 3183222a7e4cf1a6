package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin strip showing only the selected span of [min, max], lined up with a RangeSeekBar of the
 * same width. It does not react to touch.
 */
public class MiniRangeSlider<T extends Number> extends View {

    private final double minD, maxD;
    private double normMin = 0, normMax = 1;
    private final float inset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MiniRangeSlider(T min, T max, Context context) {
        super(context);
        minD = min.doubleValue();
        maxD = max.doubleValue();
        inset = RangeSeekBar.thumbRadius(context);
        paint.setColor(Color.rgb(79, 162, 242));
    }

    /** Sets the span's start; a value above the end pushes the end along. */
    public void setSelectedMinValue(T value) {
        normMin = toNorm(value.doubleValue());
        normMax = Math.max(normMax, normMin);
        invalidate();
    }

    /** Sets the span's end; a value below the start pushes the start along. */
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(200 * d) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.round(6 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float span = getWidth() - 2 * inset;
        canvas.drawRect((float) (inset + normMin * span), 0, (float) (inset + normMax * span), getHeight(), paint);
    }
}
