/*
 * Shows a non-cancelable dialog that lists categories as radio buttons and returns the chosen one
 * through CategoryResult. The constructor stores the list and the initial selection and styles the
 * window, and onCreate builds the views. Each checked-change updates the category field. Tapping
 * Done fades the content out and only then calls reportResultAndClose, which hands category to the
 * listener and cancels the dialog.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.utils.OtherUtils;

import java.util.ArrayList;

public class DialogChooseCategory extends Dialog implements RadioGroup.OnCheckedChangeListener {
    public final CategoryResult categoryResult;
    public LinearLayout lAll;
    /**
     * Holds the constructor value until a button is checked, then the checked button's id, with id
     * 100 turned back into -1.
     */
    public int category;
    public final ArrayList<ItemCategory> arrCategory;

    public DialogChooseCategory(Context context, ArrayList<ItemCategory> arrCategory,int category, CategoryResult categoryResult) {
        super(context);
        this.categoryResult = categoryResult;
        this.category=category;
        this.arrCategory=arrCategory;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog, so the Done button is the only
        // way out.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(.8f);
        // If the system drops fullscreen mode, both layout flags are set again so the dialog keeps
        // drawing behind the status and navigation bars.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        });
    }

    /**
     * Runs as the end action of the fade in onClick, so the listener gets the selection that was
     * current when the animation finished.
     */
    public void reportResultAndClose(){
        categoryResult.onResult(category);
        cancel();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // onCreate gives every negative category the id 100, so that id maps back to -1; a list
        // entry of -2 would therefore be reported as -1.
        if(checkedId==100){
            category=-1;
        }else{
            category=checkedId;
        }
    }

    public void onClick(View view) {
        lAll.animate().alpha(0f).setDuration(300).withEndAction(this::reportResultAndClose).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll=new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lDialog = new LinearLayout(getContext());
        lDialog.setOrientation(LinearLayout.VERTICAL);
        lDialog.setGravity(Gravity.CENTER_HORIZONTAL);
        // The panel is 72% of the screen width, which is 777 px on a 1080 px screen after integer
        // division.
        lAll.addView(lDialog, width*72/100,LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        lDialog.setBackground(OtherUtils.bgLayout(getContext(),Color.parseColor("#000000")));

        RadioGroup radioGroup=new RadioGroup(getContext());
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        lDialog.addView(radioGroup,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row is 12% of the width, which is 129 px on a 1080 px screen.
        int itemHeight=width*12/100;
        for (ItemCategory itemCategory:arrCategory){
            // The checked and unchecked states use the same color, so the button tint does not
            // change when a button is checked.
            final ColorStateList colors = new ColorStateList (new int[][]{new int [] { -android.R.attr.state_checked },
                    new int[] { android.R.attr.state_checked }},new int[] {
                    getContext().getResources().getColor(R.color.mSubtxtclr),
                    getContext().getResources().getColor(R.color.mSubtxtclr)

            });
            RadioButton radioButton=new RadioButton(getContext());
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setButtonTintList(colors);
            radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf"));
            radioButton.setPadding(width/50,0,width/50,0);
            radioButton.setText(itemCategory.getName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *3.6f / 100);
            radioButton.setTextColor(getContext().getResources().getColor(R.color.mtxtColor));
            if(itemCategory.getCategory()>=0){
                radioButton.setId(itemCategory.getCategory());
            }else{
                radioButton.setId(100);
            }
            // Only a button whose category equals the initial value starts checked; if no entry
            // matches, nothing is checked and Done returns the constructor value unchanged.
            radioButton.setChecked(itemCategory.getCategory()==category);

            RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,itemHeight);
            params.setMargins(width/50,0,width/50,0);
            radioGroup.addView(radioButton,params);
        }

        TextView btnDone=new TextB(getContext());
        btnDone.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        btnDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, width *4.3f / 100);
        btnDone.setText(R.string.done);
        btnDone.setOnClickListener(this::onClick);
        btnDone.setGravity(Gravity.CENTER_HORIZONTAL);
        int sz=width/50;
        btnDone.setPadding(sz,sz,sz,sz);
        lDialog.addView(btnDone,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public interface CategoryResult{
        void onResult(int category);
    }
}
