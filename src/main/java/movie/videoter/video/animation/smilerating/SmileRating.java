package movie.videoter.video.animation.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five faces in a row, from the saddest on the left to the happiest on the right; a tap selects
 * the face under the finger and the selected face is drawn larger and in colour.
 * <p>
 * Numbering: a smiley is its index 0..4 (0 = terrible, 4 = great); its rating level is
 * smiley + 1, so 1..5. A tap reports both, through SmileySelectionListener and
 * RatingSelectedListener, with reselected true when the face was already selected.
 * setSelectedSmile only selects, without callbacks. Nothing is selected until set or tapped.
 */
public class SmileRating extends View {

    /** Told the smiley index (0..4) of a tapped face. */
    public interface SmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    /** Told the rating level (1..5) of a tapped face. */
    public interface RatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final int COUNT = 5;

    private int selected = -1;
    private SmileySelectionListener smileyListener;
    private RatingSelectedListener ratingListener;
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint featurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        featurePaint.setColor(Color.rgb(66, 66, 66));
        featurePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Selects the face with this smiley index (0..4); no listener is called. */
    public void setSelectedSmile(int smiley) {
        selected = smiley;
        invalidate();
    }

    public void setOnSmileySelectionListener(SmileySelectionListener listener) {
        smileyListener = listener;
    }

    public void setOnRatingSelectedListener(RatingSelectedListener listener) {
        ratingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(COUNT * 56 * d) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.round(64 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT, cy = getHeight() / 2f;
        float baseRadius = Math.min(cell, getHeight()) * 0.36f;
        for (int i = 0; i < COUNT; i++) {
            boolean on = i == selected;
            float r = on ? baseRadius * 1.2f : baseRadius;
            float cx = cell * i + cell / 2;
            facePaint.setColor(on ? Color.rgb(255, 193, 7) : Color.rgb(189, 189, 189));
            canvas.drawCircle(cx, cy, r, facePaint);
            // eyes
            featurePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx - r * 0.35f, cy - r * 0.25f, r * 0.1f, featurePaint);
            canvas.drawCircle(cx + r * 0.35f, cy - r * 0.25f, r * 0.1f, featurePaint);
            // mouth: bends down for 0, flat for 2, up for 4
            float curve = (i - 2) / 2f;
            float my = cy + r * 0.4f - curve * r * 0.15f;
            mouth.reset();
            mouth.moveTo(cx - r * 0.45f, my);
            mouth.quadTo(cx, my + curve * r * 0.5f, cx + r * 0.45f, my);
            featurePaint.setStyle(Paint.Style.STROKE);
            featurePaint.setStrokeWidth(r * 0.1f);
            canvas.drawPath(mouth, featurePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int smiley = (int) (event.getX() / (getWidth() / (float) COUNT));
            smiley = Math.max(0, Math.min(COUNT - 1, smiley));
            boolean reselected = smiley == selected;
            selected = smiley;
            invalidate();
            if (smileyListener != null)
                smileyListener.onSmileySelected(smiley, reselected);
            if (ratingListener != null)
                ratingListener.onRatingSelected(smiley + 1, reselected);
        }
        return true;
    }
}
