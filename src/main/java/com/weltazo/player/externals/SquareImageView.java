/*
 * ImageView that is measured normally and then has its height set to its measured width, so a view
 * 300 pixels wide lays out 300 high.
 */
package com.weltazo.player.externals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must come after super.onMeasure, which sets the width read here.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
