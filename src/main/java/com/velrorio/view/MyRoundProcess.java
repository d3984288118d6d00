/*
 * Draws a grey full ring with a green arc over it showing a 0..100 percentage. setProgress clamps
 * the value and redraws. animateProgress runs a one-second ValueAnimator with a
 * ProcessAnimatorListener attached, and each start cancels the previous animator, so only one
 * runs. handleClick replays the fill from zero up to the current value.
 */
package com.velrorio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，进度 0..100。点击时从 0 重新走到当前进度。
 */
public class MyRoundProcess extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public MyRoundProcess(Context context) {
        this(context, null);
    }

    public MyRoundProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke is 12 dp in pixels, for example 36 px at density 3.
        ringPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        setOnClickListener(new ProcessClickListener(this));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void animateProgress(float target) {
        if (animator != null)
            animator.cancel();
        // Starts from the current progress, so a call during an animation carries on from where
        // the ring is.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ProcessAnimatorListener(this));
        animator.start();
    }

    final void handleClick() {
        // The target is saved first because setProgress(0) overwrites progress.
        float target = progress;
        setProgress(0);
        animateProgress(target);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's outer edge inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x1A, 0xAD, 0x19));
        // Starts at 12 o'clock and sweeps clockwise; progress 25 gives a 90-degree arc.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, ringPaint);
    }
}
