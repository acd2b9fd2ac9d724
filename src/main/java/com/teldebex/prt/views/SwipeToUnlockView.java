/*
 * Full-size overlay that blocks touches until the user drags a lock icon from the bottom center
 * onto an unlock icon at the right. Touch events update shared drag state: the latest touch point
 * and whether the press began on the lock circle. onDraw renders the dark pane, the overlay, the
 * lock icon, the target icon and the hint text from that state. Dropping on the target calls
 * unlock, which hides the overlay and shows an external lock button; tapping that button calls
 * lock, which brings the overlay back. setLockButton must be called for that button to be shown,
 * hidden or wired.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.tools.FontHelper;

public class SwipeToUnlockView extends View implements View.OnClickListener {
    /**
     * Translucent black overlay; the pressed value is darker and is used while the lock icon is
     * being dragged.
     */
    private static final int FILL_COLOR = 0x3C000000;
    private static final int FILL_COLOR_PRESSED = 0x50000000;
    private static final float TEXT_PADDING = 40;

    private PointF mCircleCenter = new PointF();
    /**
     * Radius in pixels, not dp, used for both hit-testing and drawing.
     */
    private float mCircleRadius = 60;

    private PointF mCurrentTouchPoint = new PointF();

    private boolean mIsTouched = false;
    /**
     * True only when the current press began inside the lock circle; only such a drag can unlock.
     */
    private boolean mIsTouchedCircle;
    private PointF mTargetCircleCenter = new PointF();
    private Paint mPaint = new Paint();
    private Paint mTargetPaint = new Paint();
    private Paint mTargetFillPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private static final float TEXT_SIZE = 15;
    private static final float BOTTOM_PANE_HEIGHT_PERCENT_TOP = 0.65f;
    private static final float BOTTOM_PANE_HEIGHT_PERCENT_BOTTOM = 0.75f;

    private Rect mBitmapRect = new Rect();
    private Rect mBitmapSourceRect = new Rect();
    private Path mBottomPath = new Path();
    /**
     * Replaced in init by the slide_to_unlock string resource.
     */
    private String TEXT = "Swipe to unlock";
    private View mLockButton;

    public SwipeToUnlockView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SwipeToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public void setLockButton(View view) {
        mLockButton = view;
        mLockButton.setOnClickListener(this);
    }

    public SwipeToUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Hint text drawn below the lock circle while the user is dragging.
        TEXT = context.getString(R.string.slide_to_unlock);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setColor(Color.WHITE);
        mTargetPaint.setStyle(Paint.Style.STROKE);

        mTargetFillPaint.setAntiAlias(true);
        mTargetFillPaint.setColor(0x80FFFFFF);
        mTargetFillPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(spToPx(TEXT_SIZE));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(FontHelper.getTypeface(com.teldebex.prt.R.string.font_oswald_regular));
        // The view therefore starts unlocked and hidden, and this call sends the unlock analytics
        // event during construction.
        unlock();

    }

    private float spToPx(float sp) {
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including moves, stores the latest finger position, which both drawing and
        // the drop test read.
        mCurrentTouchPoint.x = event.getX();
        mCurrentTouchPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouchedCircle = isInCircle(mCircleCenter, mCircleRadius, mCurrentTouchPoint);
            mIsTouched = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The drop is checked only on release, so passing over the target mid-drag does
            // nothing.
            if (isInUnlockArea()) {
                unlock();
            }
            mIsTouched = false;
            mIsTouchedCircle = false;
        }
        invalidate();
        // Consumes every event, so while the overlay is visible touches never reach the views
        // below it.
        return true;
    }

    /**
     * Clears any drag in progress so the overlay is not drawn mid-drag when it is shown again.
     */
    public void onPause() {
        mIsTouchedCircle = false;
        mIsTouched = false;
        invalidate();
    }

    public void setLockButtonEnabled(boolean enabled) {
        if (mLockButton != null) {
            mLockButton.setEnabled(enabled);
        }
    }

    public void unlock() {
        setVisibility(GONE);
        if (mLockButton != null) {
            mLockButton.setVisibility(View.VISIBLE);
        }
        PrtApplication.getAnalytics().sendEvent("Training_Screen_Unlock");
    }

    public void lock() {
        setVisibility(VISIBLE);
        if (mLockButton != null) {
            mLockButton.setVisibility(View.GONE);
        }
        PrtApplication.getAnalytics().sendEvent("Training_Screen_Lock");
    }

    private boolean isInCircle(PointF circleCenter, float radius, PointF point) {
        float distance = (float) Math.sqrt((circleCenter.x - point.x) * (circleCenter.x - point.x) + (circleCenter.y - point.y) * (circleCenter.y - point.y));
        // The comparison is strict, so a point exactly on the edge counts as outside.
        return distance < radius;
    }

    private boolean isInUnlockArea() {
        // The drop zone is 30% larger than the icon radius: with the default 60 px radius, the
        // finger must be lifted within 78 px of the target center.
        return mIsTouchedCircle && isInCircle(mTargetCircleCenter, mCircleRadius * 1.3f, mCurrentTouchPoint);
    }


    private void drawLockCircle(Canvas canvas) {
        boolean isCursorInCircle = mIsTouchedCircle && mIsTouched;
        // While dragged, the icon follows the finger and grows to 1.8 times its radius, which is
        // 108 px with the default radius.
        float radius = isCursorInCircle ? mCircleRadius * 1.8f : mCircleRadius;
        int image = isCursorInCircle ? R.drawable.ic_lock_active : R.drawable.ic_lock;
        PointF center = mIsTouched && mIsTouchedCircle ? mCurrentTouchPoint : mCircleCenter;
        drawImage(canvas, image, center, radius);
    }

    private void drawTargetCircle(Canvas canvas) {
        // The target icon and the hint are shown only during a drag that started on the lock
        // circle.
        if (!mIsTouchedCircle) {
            return;
        }

        drawImage(canvas, R.drawable.ic_unlock, mTargetCircleCenter, mCircleRadius * 0.6f);
    }

    private void drawBackground(Canvas canvas) {
        int backgroundColor = mIsTouched && mIsTouchedCircle ? FILL_COLOR_PRESSED : FILL_COLOR;
        canvas.drawColor(backgroundColor);
    }

    /**
     * Fills a quadrilateral across the bottom whose top edge slopes from 75% of the height at the
     * left to 65% at the right, using mPaint's default color.
     */
    private void drawBottomPane(Canvas canvas) {
        mBottomPath.reset();
        mBottomPath.moveTo(0, getHeight());
        mBottomPath.lineTo(getWidth(), getHeight());
        mBottomPath.lineTo(getWidth(), getHeight() * BOTTOM_PANE_HEIGHT_PERCENT_TOP);
        mBottomPath.lineTo(0, getHeight() * BOTTOM_PANE_HEIGHT_PERCENT_BOTTOM);
        canvas.drawPath(mBottomPath, mPaint);


    }

    /**
     * Scales the whole bitmap into a square of side 2 × size centered on point, so size acts as a
     * radius.
     */
    private void drawImage(Canvas canvas, int image, PointF point, float size) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), image);
        mBitmapRect.left = (int) (point.x - size);
        mBitmapRect.top = (int) (point.y - size);
        mBitmapRect.right = (int) (point.x + size);
        mBitmapRect.bottom = (int) (point.y + size);
        mBitmapSourceRect.left = 0;
        mBitmapSourceRect.top = 0;
        mBitmapSourceRect.right = bitmap.getWidth();
        mBitmapSourceRect.bottom = bitmap.getHeight();
        canvas.drawBitmap(bitmap, mBitmapSourceRect, mBitmapRect, null);
    }

    private void drawText(Canvas canvas) {
        if (!mIsTouchedCircle) {
            return;
        }
        // The hint is centered horizontally on the lock circle, 40 dp below the circle's bottom
        // edge.
        canvas.drawText(TEXT.toUpperCase(), mCircleCenter.x, mCircleCenter.y + mCircleRadius + dpToPx(TEXT_PADDING), mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: at 1080 × 1920 the lock sits at (540, 1632) and the target at (918, 1632), at
        // the same height.
        mCircleCenter.x = w / 2;
        mCircleCenter.y = h * 0.85f;
        mTargetCircleCenter.x = w * 0.85f;
        mTargetCircleCenter.y = mCircleCenter.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomPane(canvas);
        // The overlay is drawn after the pane, so the pane shows through the overlay's translucent
        // fill.
        drawBackground(canvas);
        drawLockCircle(canvas);
        drawTargetCircle(canvas);
        drawText(canvas);
    }

    @Override
    public void onClick(View v) {
        // A tap on the external lock button shows the overlay again.
        lock();
    }
}
