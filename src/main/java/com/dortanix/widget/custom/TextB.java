/*
 * A TextView in the bold style of the same Typeface that TextM loads.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text in the app's font, bold.
 */
public class TextB extends TextView {

    public TextB(Context context) {
        super(context);
        setTypeface(TextM.font(context), Typeface.BOLD);
    }
}
