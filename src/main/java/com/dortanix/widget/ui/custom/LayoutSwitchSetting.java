/*
 * A horizontal settings row: a label that takes all the spare width and a switch at the right end,
 * with text size and padding scaled to the screen width.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

/**
 * A settings row: a label and a switch that reports each change to its StatusResult.
 */
public class LayoutSwitchSetting extends LinearLayout {
    public final TextView txt;
    public final Switch sw;

    public LayoutSwitchSetting(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        setGravity(Gravity.CENTER_VERTICAL);
        txt = new TextM(context);
        txt.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        // 4% of the screen width in pixels, e.g. 1080 px wide gives 43.2 px.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4 / 100f);
        txt.setPadding(w / 25, 0, w / 25, 0);
        addView(txt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sw = new Switch(context);
        addView(sw);
    }

    /**
     * Call this before setStatusResult: once a listener is set, setChecked here fires it whenever
     * the state changes.
     */
    public void setStatus(int stringRes, boolean status) {
        txt.setText(stringRes);
        sw.setChecked(status);
    }

    public void setStatusResult(StatusResult statusResult) {
        // Replaces any earlier listener, since the switch keeps only one.
        sw.setOnCheckedChangeListener((button, isChecked) -> statusResult.onStatus(isChecked));
    }

    public interface StatusResult {
        void onStatus(boolean status);
    }
}
