/*
 * Custom view that draws five stars and turns touches into a mark from 0 to 5. The touch position
 * across the width sets the mark, which can be rounded up to whole stars. onDraw fills star i when
 * i is below the mark, so a mark of 3.2 colours four stars. Sizes scale with screen density, and
 * the listener hears only real changes.
 */
package com.quanovik.advertise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row. A tap or a drag sets the mark from where it lands, and the listener hears
 * each change. Marked stars are amber, the rest grey.
 */
public class StarIconView extends View {
    private static final int STAR_COUNT = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Stars are 36dp wide with an 8dp gap, which at density 2 is 72 and 16 pixels.
     */
    private final float starSize;
    private final float starGap;
    private float mark = 0;
    private boolean integerMark = false;
    private OnStarChangeListener listener;

    public StarIconView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 36 * density;
        starGap = 8 * density;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With true, a mark is rounded up to whole stars.
     */
    public void setPointIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five slots of star plus gap across and one star of height, e.g. 5 × 44dp =
        // 220dp wide, unless the parent imposes a size.
        setMeasuredDimension(resolveSize((int) (STAR_COUNT * (starSize + starGap)), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps x across the view's width onto 0..5 and clamps drags outside the view; on a
            // 500-pixel view a touch at x=330 gives 3.3.
            float newMark = Math.max(0, Math.min(STAR_COUNT, event.getX() * STAR_COUNT / getWidth()));
            if (integerMark) {
                // Rounding up turns 3.3 into 4, while 0 stays 0.
                newMark = (float) Math.ceil(newMark);
            }
            // Skipping equal values means a drag that stays within one whole star neither redraws
            // nor notifies.
            if (newMark != mark) {
                mark = newMark;
                invalidate();
                if (listener != null) {
                    listener.onStarChange(mark);
                }
            }
        }
        // Returning true for every event is what brings the MOVE events that follow a DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) STAR_COUNT;
        // The outer radius fits the smaller of the slot minus the gap and the view's height.
        float outer = Math.min(slot - starGap, getHeight()) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Ten points alternate between the outer and the inner radius, starting at the top.
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Points are 36 degrees apart, and -90 degrees points straight up.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                // Inner points use 40% of the outer radius, which gives the star its sharp tips.
                float radius = p % 2 == 0 ? outer : outer * 0.4f;
                float x = slot * i + slot / 2 + (float) (radius * Math.cos(angle));
                float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // A fractional mark colours the whole star it reaches, so 3.2 fills stars 0 through 3.
            paint.setColor(i < mark ? 0xFFFFB300 : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
