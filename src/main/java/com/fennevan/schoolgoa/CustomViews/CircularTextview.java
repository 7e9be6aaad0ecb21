package com.fennevan.schoolgoa.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view drawn on a filled circle of a chosen colour, used as a date badge.
 */
@SuppressLint("AppCompatCustomView")
public class CircularTextview extends TextView {

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.GRAY);
    }

    /**
     * Takes a colour string such as "#f44336".
     */
    public void setSolidColor(String color) {
        circlePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
