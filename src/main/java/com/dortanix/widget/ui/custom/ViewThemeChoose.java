/*
 * Builds one theme row from the screen width: a picture, a label that takes the spare width, and a
 * round mark drawn by a shared oval drawable. setTextTheme fills the picture and label from
 * resources. setImChoose repaints the mark for the chosen or unchosen state.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

/**
 * A theme choice row: the theme's picture, its name and, at the end, a round mark that is filled
 * when the theme is the chosen one.
 */
public class ViewThemeChoose extends LinearLayout {
    private final ImageView im;
    private final TextView txt;
    private final GradientDrawable mark = new GradientDrawable();

    public ViewThemeChoose(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        setGravity(Gravity.CENTER_VERTICAL);
        // Side padding is 4% of the width and top and bottom 2%; at 1080 px wide that is 43 px and
        // 21 px.
        setPadding(w / 25, w / 50, w / 25, w / 50);
        im = new ImageView(context);
        // The picture box is 6% of the width wide and 12% tall, so 64 x 129 px at 1080 px wide.
        addView(im, w * 6 / 100, w * 12 / 100);
        txt = new TextM(context);
        txt.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4 / 100f);
        txt.setPadding(w / 25, 0, 0, 0);
        // Zero width with weight 1 lets the label fill the space between the picture and the mark,
        // which pushes the mark to the row's end.
        addView(txt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        View vMark = new View(context);
        mark.setShape(GradientDrawable.OVAL);
        vMark.setBackground(mark);
        addView(vMark, w * 6 / 100, w * 6 / 100);
    }

    public void setTextTheme(int stringRes, int drawableRes) {
        txt.setText(stringRes);
        im.setImageResource(drawableRes);
    }

    public void setImChoose(boolean choose) {
        // When chosen, the fill and the ring both use the primary colour. Otherwise the fill is
        // transparent and only a border-coloured ring shows. The ring is width / 300 thick but at
        // least 1 px, so 3 px at 1080 px wide.
        int color = getResources().getColor(choose ? R.color.clrPrimary : R.color.borderClr);
        mark.setColor(choose ? color : Color.TRANSPARENT);
        mark.setStroke(Math.max(1, getResources().getDisplayMetrics().widthPixels / 300), color);
    }
}
