/*
 * Shows a message dialog with a title, body text, an optional action button and a cancel button,
 * all built in onCreate on top of BaseDialog. Both buttons route to onClick, which tells the
 * DialogResult listener which one was tapped by view id and then cancels the dialog. The action
 * button appears only when withAction is true, and only the six-argument constructor sets it.
 */
package com.dortanix.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.OtherUtils;

public class DialogNotification extends BaseDialog{
    public final String title,content;
    /**
     * This defaults to false, so the four- and five-argument constructors show only the cancel
     * button unless withAction is set before onCreate runs. The five-argument constructor stores
     * the action text without displaying it.
     */
    public boolean withAction=false;
    public String action;
    public final DialogResult dialogResult;

    public DialogNotification(Context context, String title, String content, DialogResult dialogResult) {
        super(context);
        this.dialogResult=dialogResult;
        this.title=title;
        this.content=content;
    }
    public DialogNotification(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult=dialogResult;
        this.title=title;
        this.content=content;
        this.action=action;
    }
    public DialogNotification(Context context, boolean withAction,String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult=dialogResult;
        this.title=title;
        this.content=content;
        this.action=action;
        this.withAction=withAction;
    }
    private View vDivider(){
        View v=new View(getContext());
        v.setBackgroundColor(Color.parseColor("#30000000"));
        return v;
    }

    /**
     * Id 123 is the action button; every other view, here the cancel button with id 124, reports
     * onCancel. With no listener, the dialog still closes.
     */
    public void onClick(View view) {
        if(dialogResult!=null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout ln=new LinearLayout(getContext());
        ln.setGravity(Gravity.CENTER);
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setOrientation(LinearLayout.VERTICAL);
        lAll.setGravity(Gravity.CENTER_HORIZONTAL);
        // The panel is 72% of the screen width, centred inside a root layout that fills the
        // dialog.
        ln.addView(lAll, width*72/100,LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(ln);
        // Shared spacing unit, 43 px on a 1080 px screen. It gives the title a top margin of 57
        // and a bottom margin of 7 through pdr*4/3 and pdr/6.
        int pdr=width/25;
        lAll.setBackground(OtherUtils.bgLayout(getContext(),Color.parseColor("#ea000000")));
         TextView txtTitle=new TextB(getContext());
        txtTitle.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(pdr, pdr *4/3,pdr,pdr /6);
        lAll.addView(txtTitle, params1);
        txtTitle.setText(title);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Being selected is what lets a marquee-ellipsized single line scroll, so long titles move
        // instead of being cut off.
        txtTitle.setSelected(true);

        TextM des=new TextM(getContext());
        des.setText(content);
        des.setGravity(Gravity.CENTER_HORIZONTAL);
        des.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        des.setEllipsize(TextUtils.TruncateAt.END);
        des.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *3.3f / 100);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(pdr, 0,pdr,pdr *4/3);
        lAll.addView(des, params2);

        // One-pixel, full-width divider between the text and the buttons.
        lAll.addView(vDivider(),LinearLayout.LayoutParams.MATCH_PARENT,1);
        if(withAction) {
            TextView btnAction = new TextB(getContext());
            btnAction.setId(123);
            btnAction.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
            btnAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
            btnAction.setText(action);
            btnAction.setOnClickListener(this::onClick);
            btnAction.setGravity(Gravity.CENTER);
            // Button height is 11.5% of the width, truncated to an int: 124 px on a 1080 px
            // screen.
            lAll.addView(btnAction, LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));
            // A second divider separates the action button from the cancel button below it.
            lAll.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }

        TextM btnCancel=new TextM(getContext());
        btnCancel.setId(124);
        btnCancel.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(this::onClick);
        btnCancel.setGravity(Gravity.CENTER);
        lAll.addView(btnCancel,LinearLayout.LayoutParams.MATCH_PARENT,(int)( width*11.5f/100));

    }


}
