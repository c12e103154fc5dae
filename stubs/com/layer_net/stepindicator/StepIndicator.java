package com.layer_net.stepindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdara.dailyexercise.R;

/**
 * Stand-in for layer_net's StepIndicator (not on Maven Central): a row of app:stepsCount dots on
 * a line; the dots up to the current step are coloured and the current one drawn larger.
 */
public class StepIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int stepsCount;
    private int currentStepPosition;

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepIndicator);
        stepsCount = a.getInt(R.styleable.StepIndicator_stepsCount, 2);
        a.recycle();
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    /**
     * Marks the zero-based step position.
     */
    public void setCurrentStepPosition(int position) {
        currentStepPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 3f;
        float cy = getHeight() / 2f;
        float gap = (getWidth() - 2 * radius) / Math.max(1, stepsCount - 1);
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
        for (int i = 0; i < stepsCount; i++) {
            paint.setColor(i <= currentStepPosition ? 0xFFFF6F00 : 0xFFBDBDBD);
            canvas.drawCircle(radius + i * gap, cy, i == currentStepPosition ? radius : radius / 2, paint);
        }
    }
}
