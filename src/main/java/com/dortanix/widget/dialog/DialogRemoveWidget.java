/*
 * Shows a confirmation dialog with a title, body text and a row of two equal buttons, cancel on
 * the left and the action button on the right. Both buttons call onClick, which notifies the
 * DialogResult listener only for the action button (id 123) and closes the dialog in either case.
 * Cancelling therefore sends no callback to the caller.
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

public class DialogRemoveWidget extends BaseDialog{
    public final String title;
    public final String content;
    public final String action;
    /**
     * Called without a null check on the action tap, so it must be non-null whenever the action
     * button can be pressed; cancel never reaches it.
     */
    public final DialogResult dialogResult;

    public DialogRemoveWidget(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult=dialogResult;
        this.title=title;
        this.content=content;
        this.action=action;
    }
    private View vDivider(){
        View v=new View(getContext());
        v.setBackgroundColor(Color.parseColor("#30000000"));
        return v;
    }

    public void onClick(View view) {
        if(view.getId()==123){
        dialogResult.onAction();
        }
        // Runs after the callback, so the listener acts before the dialog is cancelled.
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
        ln.addView(lAll, width*72/100,LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(ln);
        // Spacing unit of 1/25 of the width, for example 43 px on a 1080 px screen. The title gets
        // 57 px above and 7 px below from pdr*4/3 and pdr/6.
        int pdr=width/25;
        lAll.setBackground(OtherUtils.bgLayout(getContext(),Color.parseColor("#eaffffff")));
       final TextView txtTitle=new TextB(getContext());
        txtTitle.setTextColor(Color.parseColor("#000000"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(pdr, pdr *4/3,pdr,pdr /6);
        lAll.addView(txtTitle, params1);
        txtTitle.setText(title);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Keeps the single-line title selected so its marquee can scroll when the text is too
        // long.
        txtTitle.setSelected(true);

       final TextM des=new TextM(getContext());
        des.setText(content);
        des.setGravity(Gravity.CENTER_HORIZONTAL);
        des.setTextColor(Color.parseColor("#000000"));
        des.setEllipsize(TextUtils.TruncateAt.END);
        des.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *3.3f / 100);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(pdr, 0,pdr,pdr *4/3);
        lAll.addView(des, params2);

        // Horizontal divider separating the text from the button row.
        lAll.addView(vDivider(),LinearLayout.LayoutParams.MATCH_PARENT,1);

        final LinearLayout lButton=new LinearLayout(getContext());
        lButton.setOrientation(LinearLayout.HORIZONTAL);
        // The button row height is 11.5% of the width, which is 124 px at 1080 px wide.
        lAll.addView(lButton,LinearLayout.LayoutParams.MATCH_PARENT,(int)( width*11.5f/100));

       final TextM btnCancel=new TextM(getContext());
        btnCancel.setId(124);
        btnCancel.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(this::onClick);
        btnCancel.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits the row evenly between the two buttons; only the
        // one-pixel divider takes a fixed share.
        lButton.addView(btnCancel,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1));

        // One-pixel vertical divider between the two buttons.
        lButton.addView(vDivider(),1,LinearLayout.LayoutParams.MATCH_PARENT);

       final TextView btnAction=new TextB(getContext());
        btnAction.setId(123);
        btnAction.setTextColor(Color.parseColor("#ea4e3d"));
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        btnAction.setText(action);
        btnAction.setOnClickListener(this::onClick);
        btnAction.setGravity(Gravity.CENTER);
        lButton.addView(btnAction,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1));
    }

}
