/*
 * A TextView in the asset font that font loads; TextB uses the same Typeface.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text in the app's font, medium weight.
 */
public class TextM extends TextView {
    private static Typeface typeface;

    public TextM(Context context) {
        super(context);
        setTypeface(font(context));
    }

    static Typeface font(Context context) {
        // Loaded on the first call only, then reused by every later TextM and TextB while the
        // process lives.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf");
        }
        return typeface;
    }
}
