package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A dialog without title or frame over a dimmed screen; subclasses set their own content.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must come before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the content's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0.8 darkens most of the screen behind.
        getWindow().setDimAmount(.8f);
    }
}
