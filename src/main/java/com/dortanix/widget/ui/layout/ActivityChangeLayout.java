/*
 * Hosts the layout settings screen: it puts a ViewLayoutChange inside the scroll view and closes
 * itself with RESULT_OK when that view reports a theme change through the LayoutResult callback.
 */
package com.dortanix.widget.ui.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.TransitionManager;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.CustomScrollView;

public class ActivityChangeLayout extends AppCompatActivity implements LayoutResult {
    public CustomScrollView mSVLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_layout);

        mSVLayout = findViewById(R.id.mSVLayout);
        mSVLayout.setFillViewport(true);
        mSVLayout.setVerticalScrollBarEnabled(false);
        // The delayed transition is started before the settings view is added, so the view's
        // insertion into the scroll view is animated.
        TransitionManager.beginDelayedTransition(mSVLayout);

        ViewLayoutChange vLayoutChange = new ViewLayoutChange(this, this);
        // setSv must run before any theme interaction, because ViewLayoutChange's changeTheme
        // calls the LayoutResult that setSv stores.
        vLayoutChange.setSv(mSVLayout, this);
        mSVLayout.addView(vLayoutChange,  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    public void onChangeTheme() {
        // RESULT_OK lets the caller know the theme changed.
        setResult(RESULT_OK);
        finish();
    }


}
