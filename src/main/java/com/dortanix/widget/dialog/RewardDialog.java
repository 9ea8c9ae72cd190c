/*
 * Shows a non-cancelable dialog with a watch row and a close icon, and reports both actions to a
 * listener. Pressing the watch row switches the row to a loading state and passes the live
 * AlertDialog to OnRate, leaving the dialog open. Pressing close calls OnCancel and then
 * dismisses. The dialog is held in a field from onCreateDialog until onDismiss clears it.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortanix.widget.R;

public class RewardDialog extends DialogFragment {
    public AlertDialog alertDialog;
    public OnClickListener m_clickListener;

    public RewardDialog() {

    }

    public RewardDialog(OnClickListener m_clickListener) {
        this.m_clickListener = m_clickListener;

    }

    /**
     * The hosting code supplies these callbacks; OnRate receives the dialog itself, because the
     * watch click never closes it.
     */
    public interface OnClickListener {
        void OnRate(AlertDialog alertDialog);

        void OnCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reward, null);
        builder.setView(view);
        if (alertDialog == null) {
            alertDialog = builder.create();
        }
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background behind it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together these block both the back press and outside taps, so the dialog ends only
        // through the close icon or through the listener given to OnRate.
        setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        final ImageView imageView = view.findViewById(R.id.ivWatch);
        final ProgressBar progressBar = view.findViewById(R.id.ivProgress);
        final TextView textView = view.findViewById(R.id.tvWatch);
        ImageView closeView = view.findViewById(R.id.ivClose);
        LinearLayout mLinWatch = view.findViewById(R.id.linWatch);

        textView.setText(getString(R.string.txt_watch));
        mLinWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is swapped for a progress bar and the label for a loading text; the
                // dialog is not dismissed here.
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.txt_loading_ads));
                m_clickListener.OnRate(alertDialog);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_clickListener.OnCancel();
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        alertDialog = null;
    }

}
