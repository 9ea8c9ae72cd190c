package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.MyShare;

/**
 * An app icon over its label, in the sizes stored in MyShare. Both sizes are hundredths of the
 * screen width, as on the home page: icon size 14..16 makes an icon side of 14..16% of the width,
 * label size 2.5..3.5 a text size of 2.5..3.5% of the width (in px).
 */
public class ViewAppPreviewSize extends LinearLayout {
    public final ImageView imIcon;
    public final TextView txtLabel;
    private final int widthScreen;

    public ViewAppPreviewSize(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        widthScreen = getResources().getDisplayMetrics().widthPixels;
        imIcon = new ImageView(context);
        imIcon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        // 0 x 0 for now; setIconSize below sets the real size through these layout params, which
        // exist only after addView.
        addView(imIcon, 0, 0);
        txtLabel = new TextM(context);
        txtLabel.setText(R.string.preview_label);
        txtLabel.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        txtLabel.setSingleLine(true);
        addView(txtLabel);
        // Starts at the sizes now saved in MyShare.
        setIconSize(MyShare.getIconSize(context));
        setTextSize(MyShare.getLabelSize(context));
    }

    public void setIconSize(float size) {
        // A 1080 px wide screen at size 15 gives a 162 px square icon.
        imIcon.getLayoutParams().width = imIcon.getLayoutParams().height = (int) (widthScreen * size / 100);
        imIcon.requestLayout();
    }

    public void setTextSize(float size) {
        // A 1080 px wide screen at size 3 gives a 32.4 px text size.
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * size / 100);
    }
}
