package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A thin strip showing only the selected span of [min, max], lined up with a RangeSeekBar of the
 * same width. It does not react to touch.
 */
public class MiniRangeSlider<T extends Number> extends RangeSeekBar<T> {

    public MiniRangeSlider(T min, T max, Context context) {
        super(min, max, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),
                resolveSize(Math.round(6 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xff4fa2f2);
        canvas.drawRect(normToX(normMin), 0, normToX(normMax), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
