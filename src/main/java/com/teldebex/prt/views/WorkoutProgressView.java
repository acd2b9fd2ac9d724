/*
 * Draws a workout timeline as a row of slanted segments, one per interval between consecutive
 * ticks, each as wide as its share of the total duration. setTicks turns tick offsets into
 * interval lengths, and setProgress moves the fill point. draw paints every segment in the
 * white_60 color and then overlays the white fill up to the progress. Nothing is drawn while the
 * duration is 0.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;
import com.teldebex.prt.model.TickOffset;

import java.util.ArrayList;
import java.util.List;

public class WorkoutProgressView extends View {

    /**
     * Length of each interval between ticks; n ticks give n − 1 entries.
     */
    private final List<Integer> tickDurationList = new ArrayList<>();
    private final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Measured in the same units as the tick offsets and the duration.
     */
    private int progress = 0;
    private int space = 0;
    private int duration = 0;

    public WorkoutProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public WorkoutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WorkoutProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WorkoutProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        defaultPaint.setColor(ContextCompat.getColor(context, R.color.white_60));
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setStrokeJoin(Paint.Join.ROUND);
        defaultPaint.setStrokeCap(Paint.Cap.ROUND);
        defaultPaint.setDither(true);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.white));
        fillPaint.setStyle(Paint.Style.FILL);

        // Lets the view paint its own content even though it is a plain View.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.WorkoutProgressView);
            this.space = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
    }


    /**
     * Ticks are expected in order of offset. A duration of 0 leaves no segments and an empty view.
     */
    public void setTicks(List<TickOffset> ticks, int duration) {
        this.tickDurationList.clear();
        this.duration = duration;
        if (duration == 0) {
            invalidate();
            return;
        }
        for (int i = 0; i < ticks.size() - 1; ++i) {
            // Example: offsets 0, 30 and 90 give intervals of 30 and 60.
            tickDurationList.add(ticks.get(i + 1).offset - ticks.get(i).offset);
        }
        invalidate();
    }

    /**
     * Changes only the divisor used for segment widths; the intervals stay as setTicks left them.
     */
    public void setDuration(int duration) {
        if (this.duration != duration) {
            this.duration = duration;
            invalidate();
        }

    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Width given to the segments after subtracting the gap allowance.
        int availableWidth = getWidth() - (space * tickDurationList.size() - 1);

        if (duration == 0) {
            return;
        }

        drawNotFilledBackground(canvas, getHeight(), availableWidth);

        drawProgress(canvas, getHeight(), availableWidth);
    }

    private void drawProgress(Canvas canvas, float height, float availableWidth) {
        int currentDuration;
        float x;
        int currentOffset;
        float segmentWidth;
        currentDuration = 0;
        x = space;
        for (int i = 0; i < tickDurationList.size(); ++i) {

            currentOffset = tickDurationList.get(i);
            // A zero-length interval gets neither a segment nor a gap.
            if (currentOffset == 0) {
                continue;
            }
            currentDuration += currentOffset;
            // Example: with intervals of 30 and 60, a duration of 90 and 300 px available, the
            // widths are 100 and 200 px.
            segmentWidth = availableWidth * (float) currentOffset / (float) this.duration;

            // Stops at the first interval whose running end reaches the progress. A progress above
            // the total fills every segment.
            if (progress <= currentDuration) {
                // Last segment is only partly filled, in proportion to the progress inside it
                drawSegment(canvas, fillPaint, x, segmentWidth * (progress - (currentDuration - currentOffset)) / (float) currentOffset, height);
                break;
            } else {
                drawSegment(canvas, fillPaint, x, segmentWidth, height);
            }

            x += segmentWidth + space;
        }
    }

    private void drawNotFilledBackground(Canvas canvas, float height, float availableWidth) {
        int currentOffset;
        float segmentWidth;
        // Starts one gap in, so the bottom of the first segment, which is shifted left by space,
        // begins at 0.
        float x = space;
        for (int i = 0; i < tickDurationList.size(); ++i) {
            currentOffset = tickDurationList.get(i);
            if (currentOffset == 0) {
                continue;
            }
            segmentWidth = availableWidth * (float) currentOffset / (float) this.duration;
            drawSegment(canvas, defaultPaint, x, segmentWidth, height);
            x += segmentWidth + space;
        }
    }

    /**
     * Draws a parallelogram whose top edge runs from x to x + segmentWidth and whose bottom edge
     * is shifted left by space. The slanted sides line up with the slanted gaps between segments.
     */
    private void drawSegment(Canvas canvas, Paint paint, float x, float segmentWidth, float height) {
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x + segmentWidth, 0);
        path.lineTo(x + segmentWidth - space, height);
        path.lineTo(x - space, height);
        path.lineTo(x, 0);
        canvas.drawPath(path, paint);
    }
}
