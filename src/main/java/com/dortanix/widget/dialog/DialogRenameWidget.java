/*
 * Shows a non-cancelable rename dialog with a title, a description, a text field prefilled with
 * the given name when it is not null, and two buttons side by side (ids 124 and 123). onCreate
 * builds the views and focuses and selects the field. 200 ms later it calls showKeyboardDelayed,
 * which passes the field to ActionUtils.showKeyboard. Either button goes through onClick, which
 * hides the keyboard and fades the content out over 300 ms before onSaveClick runs. onSaveClick
 * passes the cleaned text to NameResult only for id 123 and then cancels the dialog.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.OtherUtils;

public class DialogRenameWidget extends Dialog {
    public final String name;
    public LinearLayout lAll;
    public EditText edt;
    public final NameResult nameResult;
    /**
     * String resource id for the description, or -1 to use the default rename text.
     */
    public final int content;

    /**
     * Both constructors set up the window identically; this one takes a custom description
     * resource.
     */
    public DialogRenameWidget(Context context, String name, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog; only the two buttons do.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(.8f);
        // When the system leaves fullscreen, both layout flags are reapplied so the content keeps
        // drawing behind the system bars.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        });
    }

    /**
     * Same as the other constructor but with content set to -1, which selects the default
     * description.
     */
    public DialogRenameWidget(Context context, String name, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = -1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(.8f);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        });
    }

    private View vDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#30000000"));
        return v;
    }

    /**
     * Runs only as the fade's end action from onClick, after the keyboard has been hidden. Id 124
     * skips straight to cancel.
     */
    public void onSaveClick(View view) {
        if (view.getId() == 123) {
            // Newlines and outer spaces are stripped, and an empty result is dropped without calling
            // the listener.
            String txt = edt.getText().toString().replace("\n", "").trim();
            if (!txt.isEmpty()) {
                nameResult.onNameChange(txt);
            }
        }
        cancel();
    }

    /**
     * Posted from onCreate with a 200 ms delay, so it runs after onCreate has returned and the
     * field has taken focus.
     */
    public void showKeyboardDelayed() {
            ActionUtils.showKeyboard(getContext(), edt);
    }

    public void onClick(View view) {
        // If the input method service is unavailable, nothing happens: the keyboard is not hidden,
        // the fade does not start and the dialog stays open.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The view is captured so that onSaveClick can still tell id 123 from id 124 after the
            // 300 ms fade.
            lAll.animate().alpha(0f).setDuration(300).withEndAction(() -> onSaveClick(view)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lDialog = new LinearLayout(getContext());
        lDialog.setOrientation(LinearLayout.VERTICAL);
        lDialog.setGravity(Gravity.CENTER_HORIZONTAL);
        // The panel width is 72% of the screen, which is 777 px on a 1080 px screen.
        lAll.addView(lDialog, width * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        // Spacing unit of width/25. The field's padding and margins use half of it, which is 21 px
        // when pdr is 43.
        int pdr = width / 25;
        lAll.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#000000")));
        final TextView txtTitle = new TextB(getContext());
        txtTitle.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(pdr, pdr * 4 / 3, pdr, pdr / 6);
        lDialog.addView(txtTitle, params1);
        txtTitle.setText(R.string.rename);
        txtTitle.setSingleLine();
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSelected(true);

        final TextM des = new TextM(getContext());
        // -1 picks the built-in description; any other value is used as a string resource id.
        des.setText(content == -1 ? R.string.content_rename_widget : content);
        des.setGravity(Gravity.CENTER_HORIZONTAL);
        des.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        des.setEllipsize(TextUtils.TruncateAt.END);
        des.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(pdr, 0, pdr, pdr * 4 / 3);
        lDialog.addView(des, params2);

        edt = new EditText(new ContextThemeWrapper(getContext(), R.style.MyEditText));
        // A null name leaves the field empty, so the hint shows.
        if (this.name != null) {
            edt.setText(this.name);
        }
        // Single-line mode, with onSaveClick also removing any newline characters before the text
        // is used.
        edt.setSingleLine();
        edt.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        edt.setHintTextColor(getContext().getResources().getColor(R.color.borderClr));
        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100);
        edt.setHint(R.string.hind_rename);
        int sz = pdr / 2;
        edt.setPadding(sz, sz, sz, sz);
        edt.setBackgroundResource(R.drawable.bg_edt_rename);
        LinearLayout.LayoutParams lpEdt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpEdt.setMargins(sz, 0, sz, sz);
        lDialog.addView(edt, lpEdt);

        lDialog.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);

        final LinearLayout lButton = new LinearLayout(getContext());
        lButton.setOrientation(LinearLayout.HORIZONTAL);
        lDialog.addView(lButton, LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));

        final TextM btnCancel = new TextM(getContext());
        btnCancel.setId(124);
        btnCancel.setTextColor(getContext().getResources().getColor(R.color.red));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(this::onClick);
        btnCancel.setGravity(Gravity.CENTER);
        lButton.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // One-pixel vertical divider; the two buttons share the rest of the row equally through
        // weight 1 and zero width.
        lButton.addView(vDivider(), 1, LinearLayout.LayoutParams.MATCH_PARENT);

        final TextView btnAction = new TextB(getContext());
        btnAction.setId(123);
        btnAction.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        btnAction.setText(R.string.save);
        btnAction.setOnClickListener(this::onClick);
        btnAction.setGravity(Gravity.CENTER);
        lButton.addView(btnAction, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Select-all is set before requestFocus, so gaining focus selects the whole prefilled name
        // and typing replaces it.
        edt.setSelectAllOnFocus(true);
        edt.requestFocus();
        edt.setSelected(true);
        // The Handler is created on the thread running onCreate and posts the keyboard request 200
        // ms later.
        new Handler().postDelayed(this::showKeyboardDelayed,200);
    }

}
