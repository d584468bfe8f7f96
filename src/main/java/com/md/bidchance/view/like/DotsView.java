/*
 * Draws eight dots evenly spaced around the centre. As the progress rises, their distance from the
 * centre grows and their radius shrinks linearly. An animator drives the progress through
 * DOTS_PROGRESS or setCurrentProgress, and either one triggers a redraw.
 */
package com.md.bidchance.view.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.md.bidchance.R;

/**
 * The dots of the "collected" burst: eight dots fly out from the centre and shrink away as the
 * progress goes from 0 to 1.
 */
public class DotsView extends View {

    /**
     * Lets an ObjectAnimator drive currentProgress; the set goes through the setter so each frame
     * invalidates.
     */
    public static final Property<DotsView, Float> DOTS_PROGRESS =
            new Property<DotsView, Float>(Float.class, "dotsProgress") {
                @Override
                public Float get(DotsView view) {
                    return view.currentProgress;
                }

                @Override
                public void set(DotsView view, Float value) {
                    view.setCurrentProgress(value);
                }
            };

    private static final int DOTS_COUNT = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.c_47a8ef));
    }

    public void setCurrentProgress(float progress) {
        currentProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 0 and at 1 or beyond nothing is drawn, so the view is blank before and after
        // the burst.
        if (currentProgress <= 0 || currentProgress >= 1) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // The dots travel out to 90% of half the smaller side.
        float distance = currentProgress * max * 0.9f;
        // For example, with max 40 at progress 0.5, the distance is 18 and the dot radius is about
        // 1.67.
        float radius = max / 12f * (1 - currentProgress);
        for (int i = 0; i < DOTS_COUNT; i++) {
            // The dots are 45° apart, starting right of centre. Because screen y grows downward,
            // i=2 lands directly below the centre.
            double angle = 2 * Math.PI * i / DOTS_COUNT;
            canvas.drawCircle(getWidth() / 2f + (float) (distance * Math.cos(angle)),
                    getHeight() / 2f + (float) (distance * Math.sin(angle)), radius, paint);
        }
    }
}
