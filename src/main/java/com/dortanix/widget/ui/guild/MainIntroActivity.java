/*
 * Builds the guide screen in code as a centred column of white title, body text and a start
 * button, each sized as a fraction of the screen width. The button's click writes the first-run
 * flag through MyShare, starts MainActivity and finishes this activity.
 */
package com.dortanix.widget.ui.guild;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

/**
 * The first-run guide. Its button ends the first run and opens the home screen, so later starts go
 * straight there.
 */
public class MainIntroActivity extends AppCompatActivity {
    public TextView btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int w = getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Side padding of 10% of the width on each side keeps the centred text off the screen
        // edges.
        layout.setPadding(w / 10, 0, w / 10, 0);
        TextView title = new TextB(this);
        title.setText(R.string.intro_title);
        title.setTextColor(Color.WHITE);
        // Text sizes are in pixels from the width: title 7%, body 4.2% and button 4.5%, so 75.6,
        // 45.4 and 48.6 px at 1080 px wide.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 7f / 100);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        TextView content = new TextM(this);
        content.setText(R.string.intro_content);
        content.setTextColor(Color.WHITE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.2f / 100);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, w / 20, 0, w / 10);
        layout.addView(content);
        btnStart = new TextB(this);
        btnStart.setText(R.string.intro_start);
        btnStart.setTextColor(Color.WHITE);
        btnStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.5f / 100);
        btnStart.setGravity(Gravity.CENTER);
        btnStart.setBackground(OtherUtils.bgLayout(this, getResources().getColor(R.color.clrPrimary)));
        btnStart.setOnClickListener(v -> {
            MyShare.putGuild(this, false);
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the guide from the back stack, so Back on the home screen does not
            // return to it.
            finish();
        });
        // The button is 60% of the width wide and 13% tall, so 648 x 140 px at 1080 px wide.
        layout.addView(btnStart, new LinearLayout.LayoutParams(w * 6 / 10, w * 13 / 100));
        setContentView(layout);
    }
}
