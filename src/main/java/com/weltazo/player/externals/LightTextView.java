/*
 * TextView that replaces any typeface from its XML attributes with the light sans-serif family,
 * set after the superclass has applied those attributes.
 */
package com.weltazo.player.externals;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the system's light sans-serif face.
 */
public class LightTextView extends TextView {

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
