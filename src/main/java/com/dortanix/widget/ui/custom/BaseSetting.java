package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.utils.OtherUtils;

/**
 * A vertical settings panel: a header, then section cards added one under another.
 */
public class BaseSetting extends LinearLayout {

    public BaseSetting(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTitle(int stringRes) {
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView title = new TextB(getContext());
        title.setText(stringRes);
        title.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        // On a 1080 px wide screen: text 75.6 px, side padding 43 px, top 21 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 7f / 100);
        title.setPadding(w / 25, w / 50, w / 25, 0);
        // Index 0 puts the header above cards added before it.
        addView(title, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first card, below the header; marginTop is in hundredths of the screen width.
     */
    public LinearLayout makeTopL(int marginTop) {
        // The same card as makeL.
        return makeL(marginTop);
    }

    /**
     * A further card with a rounded background, added at the end of the panel.
     */
    public LinearLayout makeL(int marginTop) {
        int w = getResources().getDisplayMetrics().widthPixels;
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(VERTICAL);
        card.setBackground(OtherUtils.bgLayout(getContext(), getResources().getColor(R.color.cardClr)));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer maths: marginTop 5 on a 1080 px screen gives a 54 px top margin; sides and
        // bottom are 1080 / 25 = 43 px.
        lp.setMargins(w / 25, w * marginTop / 100, w / 25, w / 25);
        addView(card, lp);
        return card;
    }
}
