package com.dortanix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner shown while something loads; only the caller closes it.
 */
public class DialogLoad extends BaseDialog {

    public DialogLoad(Context context) {
        super(context);
        // The back key and outside taps do not close it; the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
