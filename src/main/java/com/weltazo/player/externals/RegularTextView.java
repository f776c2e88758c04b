/*
 * TextView for layouts that passes its XML attributes to TextView and changes nothing else.
 */
package com.weltazo.player.externals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the regular face.
 */
public class RegularTextView extends TextView {

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
