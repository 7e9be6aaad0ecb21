/*
 * A TextView that can force a square size by passing one measure spec for both sides. The mode is
 * read once from XML attributes in the constructor and checked on every measure pass.
 */
package com.fennevan.schoolgoa.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

@SuppressLint("AppCompatCustomView")
public class SquareTextView extends TextView {

    public int mode;

    public SquareTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.SquareTextView);
        // Without the attribute, mode defaults to 0.
        mode = arr.getInt(0, 0);
        arr.recycle();
    }

    // mode 0: both sides from the height, mode 2: specs unchanged, any other mode: both sides from the width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int originalWidthMeasureSpec = widthMeasureSpec;
        int originalHeightMeasureSpec = heightMeasureSpec;
        // The condition reduces to mode != 0. For example, with width EXACTLY 200 and height
        // EXACTLY 100, mode 1 passes 200 for both sides and mode 0 passes 100 for both.
        widthMeasureSpec = (mode == 2 || mode != 0)?widthMeasureSpec:heightMeasureSpec;
        heightMeasureSpec = (mode == 2 || mode == 0)?originalHeightMeasureSpec:originalWidthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
