package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.MyShare;

/**
 * A round swatch of the label colour, ringed so that any colour shows on the card; it starts at
 * the stored colour.
 */
public class ViewChangeColor extends View {
    private final GradientDrawable swatch = new GradientDrawable();

    public ViewChangeColor(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        swatch.setShape(GradientDrawable.OVAL);
        // The ring is at least 1 px wide so it never vanishes; a 1080 px wide screen gives 1080 /
        // 300 = 3 px.
        swatch.setStroke(Math.max(1, w / 300), getResources().getColor(R.color.borderClr));
        // The swatch sits 3.5% of the screen width in from each edge, which is 37 px on a 1080 px
        // screen.
        setBackground(new InsetDrawable(swatch, w * 35 / 1000));
        setColor(MyShare.getColorLabel(context));
    }

    public void setColor(int color) {
        swatch.setColor(color);
    }
}
