/*
 * Working replacement for the circular progress view (com.moos.library.CircleProgressView): no
 * registry here serves it. Progress is a percentage; a full circle spans start progress to end
 * progress (0 to 100 unless set). A new progress is shown at once (the duration is only kept).
 * onDraw draws the track (when enabled), the progress arc (a pie when fill is enabled) and the
 * percentage text.
 */
package com.moos.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view's own settings are never read from layout attributes: the AttributeSet only reaches
 * View, so start, end, duration, track and fill take effect only through the setters. The
 * library's view reads these settings from its layout attributes.
 */
public class CircleProgressView extends View {

    private float mStartProgress = 0;
    private float mEndProgress = 100;
    private int mProgressDuration;
    private boolean mTrackEnabled = true;
    private boolean mFillEnabled;
    private float mProgress;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    public void setStartProgress(float startProgress) {
        mStartProgress = startProgress;
        invalidate();
    }

    public void setEndProgress(float endProgress) {
        mEndProgress = endProgress;
        invalidate();
    }

    public void setProgressDuration(int duration) {
        mProgressDuration = duration;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        mTrackEnabled = trackEnabled;
        invalidate();
    }

    public void setFillEnabled(boolean fillEnabled) {
        mFillEnabled = fillEnabled;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);

        if (mTrackEnabled) {
            canvas.drawOval(mOval, mTrackPaint);
        }

        mProgressPaint.setStyle(mFillEnabled ? Paint.Style.FILL : Paint.Style.STROKE);
        float sweep = 360 * (mProgress - mStartProgress) / (mEndProgress - mStartProgress);
        canvas.drawArc(mOval, -90, sweep, mFillEnabled, mProgressPaint);

        float textY = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(Math.round(mProgress) + "%", mOval.centerX(), textY, mTextPaint);
    }
}
