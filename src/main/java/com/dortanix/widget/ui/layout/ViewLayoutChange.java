/*
 * Builds a settings panel in code with two sections. The icon section has a live preview, icon and
 * label size seekbars, and a label color swatch. The other section has navigation bar and style
 * switches, light and dark theme choices, and an auto theme switch. Each change is saved through
 * MyShare and broadcast as a "com.dortanix.widget.setting_change" intent. Its data_id_notification
 * is 4 for sizes, 5 for theme, 6 for color, 7 for navigation bar and 8 for style. Theme changes
 * also call the LayoutResult stored by setSv, so setSv must be called before the user can change
 * the theme.
 */
package com.dortanix.widget.ui.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.CustomScrollView;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.custom.ViewSeekbar;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.custom.LayoutSwitchSetting;
import com.dortanix.widget.ui.custom.ViewAppPreviewSize;
import com.dortanix.widget.ui.custom.ViewChangeColor;
import com.dortanix.widget.ui.custom.ViewThemeChoose;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

public class ViewLayoutChange extends BaseSetting implements ViewSeekbar.OnSeekBarChange {
    public final ViewAppPreviewSize viewPreview;
    public Context mContext;
    public ActivityChangeLayout activityChangeLayout;
    public final ViewSeekbar sbIcon;
    public final ViewChangeColor vColor;
    public final ViewThemeChoose vLight;
    public final ViewThemeChoose vDark;
    /**
     * When true, clicks on the light and dark choices are ignored.
     */
    public boolean isAutoTheme;
    /**
     * Holds the offset from 14 until the first progress callback, then the absolute icon size.
     */
    public float sIcon;
    /**
     * Holds the offset from 2.5 until the first progress callback, then the absolute label size.
     */
    public float sText;
    public LayoutResult layoutResult;
    public final ViewSeekbar sbText;

    public ViewLayoutChange( Context context,  ActivityChangeLayout activityChangeLayout) {
        super(context);
        int widthScreen;

        this.mContext = context;
        this.activityChangeLayout = activityChangeLayout;

        // true means the light theme.
        boolean isLightTheme = MyShare.getTheme(mContext);

        setTitle(R.string.layout);

        makeTitle(null, R.string.icon, isLightTheme);
        LinearLayout lLayout = makeTopL(4);
        lLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        widthScreen = getResources().getDisplayMetrics().widthPixels;
        // One seventh of the screen width is used as the seekbar height, e.g. 154px on a 1080px
        // wide screen.
        int heightsb = widthScreen / 7;

        addDivider(lLayout);

        //app preview
        viewPreview = new ViewAppPreviewSize(context);
        // The preview is sized from screen width, e.g. 248 by 263px at 1080px.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) (widthScreen * 23f / 100), (int) (widthScreen * 24.4f / 100));
        lp1.setMargins(0, widthScreen / 40, 0, widthScreen / 50);
        lLayout.addView(viewPreview, lp1);

        //seekbar icon
        addLayoutDivider(lLayout);
        TextView txtIcon = new TextM(context);
        txtIcon.setText(R.string.icon_size);
        txtIcon.setTextColor(mContext.getResources().getColor(R.color.mSubtxtclr));
        txtIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 4 / 100f);
        txtIcon.setPadding(widthScreen / 25, widthScreen / 80, widthScreen / 25, 0);
        lLayout.addView(txtIcon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Icon size maps to progress as (size - 14) * 100 on a 0 to 200 bar, so sizes run from 14
        // to 16; a stored 15.5 gives progress 150.
        sIcon = MyShare.getIconSize(mContext) - 14;
        sbIcon = new ViewSeekbar(context);
        // These ids are how onChangeProgress and onUp tell the two seekbars apart.
        sbIcon.setId(123);
        sbIcon.setMax(200);
        // The long cast truncates, so a stored 14.999 gives progress 99 rather than 100.
        sbIcon.setProgress((long) (sIcon * 100));
        sbIcon.setModeVolume();
        sbIcon.setOnSeekBarChange(this);
        lLayout.addView(sbIcon, ViewGroup.LayoutParams.MATCH_PARENT, heightsb);

        //seekbar text
        addLayoutDivider(lLayout);
        TextView txtText = new TextM(context);
        txtText.setText(R.string.label_size);
        txtText.setTextColor(mContext.getResources().getColor(R.color.mSubtxtclr));
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 4 / 100f);
        txtText.setPadding(widthScreen / 25, widthScreen / 80, widthScreen / 25, 0);
        LinearLayout.LayoutParams lpT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpT.setMargins(0, widthScreen / 80, 0, 0);
        lLayout.addView(txtText, lpT);

        // Label size maps as (size - 2.5) * 100 on a 0 to 100 bar, covering 2.5 to 3.5; a stored
        // 3.0 gives progress 50.
        sText = MyShare.getLabelSize(mContext) - 2.5f;
        sbText = new ViewSeekbar(context);
        sbText.setId(124);
        sbText.setMax(100);
        sbText.setProgress((long) (sText * 100));
        sbText.setModeVolume();
        sbText.setOnSeekBarChange(this);
        lLayout.addView(sbText, ViewGroup.LayoutParams.MATCH_PARENT, heightsb);

        //color text
        addLayoutDivider(lLayout);

        LinearLayout layoutColor = new LinearLayout(context);
        layoutColor.setOrientation(LinearLayout.HORIZONTAL);
        layoutColor.setGravity(Gravity.CENTER_VERTICAL);

        // Row height for the color row and the switches is 14% of screen width, 151px at 1080px.
        int heightT = widthScreen * 14 / 100;
        LinearLayout.LayoutParams lpC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightT);
        lpC.setMargins(0, 0, widthScreen/50, widthScreen/50);
        lLayout.addView(layoutColor, lpC);

        TextView txtColor = new TextM(context);
        txtColor.setText(R.string.color_label);
        txtColor.setTextColor(mContext.getResources().getColor(R.color.mSubtxtclr));
        txtColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 4 / 100f);
        txtColor.setPadding(widthScreen / 25, widthScreen / 80, widthScreen / 25, 0);
        layoutColor.addView(txtColor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        vColor = new ViewChangeColor(mContext);
        // The swatch is square, heightT wide and as tall as its row.
        layoutColor.addView(vColor, heightT, ViewGroup.LayoutParams.MATCH_PARENT);

        vColor.setOnClickListener(this::colorPicker);

        addDivider(lLayout);

        //other
        makeTitle(null, R.string.other, isLightTheme);
        LinearLayout layoutOther = makeL(0);

        addDivider(layoutOther);
        //navigation bar
        LayoutSwitchSetting vnavi = new LayoutSwitchSetting(context);
        // The switch starts from the saved value; changeNavigationBar receives each later toggle.
        vnavi.setStatus(R.string.show_navigation_bar, MyShare.isShowNavi(mContext));
        vnavi.setStatusResult(this::changeNavigationBar);
        LinearLayout.LayoutParams lpN = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightT);
        lpN.setMargins(0, 0, widthScreen/50, widthScreen/50);
        layoutOther.addView(vnavi, lpN);
        //style phone 8
        addLayoutSecondDivider(layoutOther);
        LayoutSwitchSetting vnPhone8 = new LayoutSwitchSetting(context);
        vnPhone8.setStatus(R.string.style_phone_8, MyShare.getStylePhone8(mContext));
        vnPhone8.setStatusResult(this::changeStylePhone8);
        LinearLayout.LayoutParams lpS = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightT);
        lpS.setMargins(0, 0, widthScreen/50, widthScreen/50);
        layoutOther.addView(vnPhone8, lpS);

        vLight = new ViewThemeChoose(mContext);
        vLight.setTextTheme(R.string.light, R.drawable.im_theme_light);
        // Exactly one of the two choices is marked, taken from the saved theme.
        vLight.setImChoose(isLightTheme);

        vDark = new ViewThemeChoose(mContext);
        vDark.setTextTheme(R.string.dark, R.drawable.im_theme_dark);
        vDark.setImChoose(!isLightTheme);

        vLight.setOnClickListener(this::onLightThemeClick);
        vDark.setOnClickListener(this::onDarkThemeClick);

        //auto theme
        isAutoTheme = MyShare.getAutoTheme(mContext);

        LayoutSwitchSetting vAuto = new LayoutSwitchSetting(context);
        vAuto.setStatus(R.string.auto, isAutoTheme);
        vAuto.setStatusResult(this::autoTheme);
        LinearLayout.LayoutParams lpA = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightT);
        lpA.setMargins(0, 0, widthScreen/50, widthScreen/50);
        layoutOther.addView(vLight);
        layoutOther.addView(vDark);
        layoutOther.addView(vAuto, lpA);
        addDivider(layoutOther);
    }

    /**
     * Adds a 1px full-width line with no margins.
     */
    private void addDivider(LinearLayout layout){
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        layout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

    }

    /**
     * Adds a 1px line inset 4% of screen width on the left, with 10dp above and below.
     */
    private void addLayoutDivider(LinearLayout layout){
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int dimen10dp = (int) getResources().getDimension(R.dimen._10dp);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        lp.setMargins((int) (widthScreen*4f/100), dimen10dp, 0, dimen10dp);
        layout.addView(view, lp);
    }

    /**
     * Adds a 1px line inset 8% of screen width on the left, with no vertical margin.
     */
    private void addLayoutSecondDivider(LinearLayout layout){
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        lp.setMargins((int) (widthScreen*8f/100), 0, 0, 0);
        layout.addView(view, lp);
    }

    /**
     * Broadcasts id 5 and then calls layoutResult; in ActivityChangeLayout that call sets
     * RESULT_OK and finishes the activity.
     */
    private void changeTheme(){
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 5);
        getContext().sendBroadcast(intent);
        layoutResult.onChangeTheme();
    }

    public static void onColorSelected(int color) {
    }

    /**
     * Fades both theme choices to half opacity over 300ms while auto is on, and back to full when
     * it is off.
     */
    private void checkAutoTheme(){
        if (isAutoTheme){
            vLight.animate().alpha(0.5f).setDuration(300).start();
            vDark.animate().alpha(0.5f).setDuration(300).start();
        }else {
            vLight.animate().alpha(1f).setDuration(300).start();
            vDark.animate().alpha(1f).setDuration(300).start();
        }
    }

    /**
     * Appends a bold title straight to this view, with text size 4.4% of screen width, e.g.
     * 47.52px at 1080px.
     */
    private void makeTitle(LinearLayout layout, int string, boolean isLightTheme){
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView txt = new TextB(getContext());
        txt.setText(string);
        txt.setTextColor(mContext.getResources().getColor(R.color.stokreClr));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, w *  4.4f/100);
        txt.setPadding(w/25, w/80, w/25, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, w/50, 0, 10);
        addView(txt, lp);
    }

    /**
     * Both seekbars send id 4 with the float size under "data_show_app".
     */
    private void sendData(float size){
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 4);
        intent.putExtra("data_show_app", size);
        getContext().sendBroadcast(intent);
    }

    /**
     * Saves the flag and updates the theme choices' opacity first.
     */
    public void autoTheme(boolean isChecked) {
        isAutoTheme = isChecked;
        checkAutoTheme();
        MyShare.putAutoTheme(getContext(), isChecked);
        // Only on enabling is the automatic theme compared with the saved one; a mismatch stores
        // it and triggers changeTheme, while a match or disabling leaves the theme alone.
        if (isAutoTheme){
            boolean themeAuto = OtherUtils.getThemeAuto();
            if (themeAuto != MyShare.getTheme(getContext())){
                MyShare.putTheme(getContext(), themeAuto);
                changeTheme();
            }
        }

    }

    /**
     * Saves the toggle, broadcasts id 7 and shows a confirmation toast.
     */
    public void changeNavigationBar(boolean isChecked) {
        MyShare.putShowNavi(getContext(), isChecked);
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 7);
        getContext().sendBroadcast(intent);
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the toggle, broadcasts id 8 and shows a confirmation toast.
     */
    public void changeStylePhone8(boolean isChecked) {
        MyShare.putStylePhone8(getContext(), isChecked);
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 8);
        getContext().sendBroadcast(intent);
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a color wheel dialog starting at white. Only the positive button reaches
     * onColorConfirmed, which stores and broadcasts the color.
     */
    public void colorPicker(View v){
        ColorPickerDialogBuilder
                .with(getContext(), R.style.ColorPickerDialogTheme)
                .initialColor(Color.WHITE)
                .setTitle(getContext().getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(ViewLayoutChange::onColorSelected)
                .setPositiveButton(getContext().getString(R.string.ok_pre), this::onColorConfirmed)
                .setNegativeButton(getContext().getString(R.string.cancel), ViewLayoutChange::onNegativeClick)
                .build()
                .show();
    }

    public static void onNegativeClick(DialogInterface dialog, int which) {
    }

    /**
     * Updates the swatch, saves the color and broadcasts id 6.
     */
    public void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] args) {
        vColor.setColor(selectedColor);
        MyShare.putColorLabel(getContext(), selectedColor);
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 6);
        getContext().sendBroadcast(intent);
    }

    public void onLightThemeClick(View view) {
        // While auto theme is on, the click does nothing; otherwise the light choice is marked,
        // saved as true and applied through changeTheme.
        if (!isAutoTheme){
            vDark.setImChoose(false);
            vLight.setImChoose(true);
            MyShare.putTheme(getContext(), true);
            changeTheme();
        }
    }

    public void onDarkThemeClick(View view) {
        // Mirrors onLightThemeClick, saving false for the dark theme.
        if (!isAutoTheme){
            vLight.setImChoose(false);
            vDark.setImChoose(true);
            MyShare.putTheme(getContext(), false);
            changeTheme();
        }
    }

    @Override
    public void onChangeProgress(View view, long progress) {
        // Any id other than 123 is treated as the label seekbar.
        if (view.getId() == 123){
            // Converts progress back to an absolute size for the live preview only, e.g. progress
            // 80 gives 14.8.
            sIcon = progress/100f + 14;
            viewPreview.setIconSize(sIcon);
        }else {
            // e.g. progress 50 gives 3.0.
            sText = progress/100f +2.5f;
            viewPreview.setTextSize(sText);
        }

    }

    /**
     * Saving and broadcasting happen only on release, so one drag produces one broadcast instead
     * of one per progress step.
     */
    @Override
    public void onUp(ViewSeekbar view) {
        if (view.getId() == 123){
            sendData(sIcon);
            MyShare.putIconSize(getContext(), sIcon);
        }else {
            sendData(sText);
            MyShare.putLabelSize(getContext(), sText);
        }
    }

    /**
     * Stores the LayoutResult that changeTheme needs and hands the scroll view to both seekbars.
     */
    public void setSv(CustomScrollView sv, LayoutResult layoutResult) {
        this.layoutResult = layoutResult;
        sbText.setMyScrollView(sv);
        sbIcon.setMyScrollView(sv);
    }
}
