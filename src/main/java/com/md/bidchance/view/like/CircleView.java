/*
 * Draws a ring whose outer and inner radii are two progress values, each a fraction of half the
 * view's smaller side. An animator can drive them through the two Property constants or through
 * the setters. Each set stores the value and invalidates the view. onDraw turns the pair into a
 * stroke width and a centre radius. The ring disappears once the inner progress catches up with
 * the outer.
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
 * The ring of the "collected" burst: the outer circle grows with its progress and the inner one
 * hollows it out with its own.
 */
public class CircleView extends View {

    /**
     * This Property lets an ObjectAnimator read and write the progress directly. Its set goes
     * through the setter, so every animation frame redraws.
     */
    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "outerCircleRadiusProgress") {
                @Override
                public Float get(CircleView view) {
                    return view.outerCircleRadiusProgress;
                }

                @Override
                public void set(CircleView view, Float value) {
                    view.setOuterCircleRadiusProgress(value);
                }
            };

    public static final Property<CircleView, Float> INNER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "innerCircleRadiusProgress") {
                @Override
                public Float get(CircleView view) {
                    return view.innerCircleRadiusProgress;
                }

                @Override
                public void set(CircleView view, Float value) {
                    view.setInnerCircleRadiusProgress(value);
                }
            };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress;
    private float innerCircleRadiusProgress;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint uses STROKE style, so the ring's thickness comes entirely from the stroke
        // width set in onDraw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.c_red));
    }

    public void setOuterCircleRadiusProgress(float progress) {
        outerCircleRadiusProgress = progress;
        invalidate();
    }

    public void setInnerCircleRadiusProgress(float progress) {
        innerCircleRadiusProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 100×80 view gives max = 40.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * max;
        float inner = innerCircleRadiusProgress * max;
        // With outer 0.8 and inner 0.3 at max 40, the radii are 32 and 12. The stroke is 20 wide
        // and centred at radius 22, so it covers 12 to 32. When inner ≥ outer, nothing is drawn.
        if (outer > inner) {
            paint.setStrokeWidth(outer - inner);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (outer + inner) / 2, paint);
        }
    }
}
