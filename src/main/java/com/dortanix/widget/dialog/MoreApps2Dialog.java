/*
 * Shows a full-screen, non-cancelable promotion dialog with a fixed title, detail text and banner
 * image, and two buttons. onCreateDialog builds the AlertDialog and wires both buttons to onClick.
 * onClick runs the caller's discard callback for one button and only closes the dialog for the
 * other. The built dialog is kept in a field so onClick can dismiss it, and onDismiss clears that
 * field so the next onCreateDialog builds a new one.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;

public class MoreApps2Dialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set from onCreateDialog until onDismiss; onClick dismisses through it, so it must be set
     * before either button is pressed.
     */
    public AlertDialog alertDialog;
    public OnClickListener m_clickListener;
    public MaterialButton mMbtnDiscard, mMbtnCancel;
    public TextView mTxTitle, mTxtDtl;
    public ImageView mAppBanner;

    public interface OnClickListener {
        void discard();
    }

    /**
     * Used when the framework recreates the dialog; the listener then stays null and discard only
     * closes it.
     */
    public MoreApps2Dialog() {

    }

    public MoreApps2Dialog(OnClickListener m_clickListener) {
        this.m_clickListener = m_clickListener;

    }

    @Override
    public void onClick(View view) {
        // The discard button notifies the listener first and then closes; the cancel button below
        // only closes.
        if (view.getId() == R.id.mMbtnDiscard) {
            if (m_clickListener != null) m_clickListener.discard();
            alertDialog.dismiss();
        }
        if (view.getId() == R.id.mMbtnCancel) {
            alertDialog.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullScreenDialog);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_moreapp, null);
        builder.setView(view);
        if (alertDialog == null) {
            alertDialog = builder.create();
        }
        // With cancelable off, a back press or an outside touch does nothing, so the two buttons
        // are the only way out.
        setCancelable(false);
        mTxTitle = view.findViewById(R.id.mTxTitle);
        mTxTitle.setText("iOS Launcher Pro");
        mMbtnDiscard = view.findViewById(R.id.mMbtnDiscard);
        mMbtnCancel = view.findViewById(R.id.mMbtnCancel);
        mAppBanner = view.findViewById(R.id.mAppBanner);
        mTxtDtl = view.findViewById(R.id.mTxtDtl);
        mTxtDtl.setText("Ads free premium iOS Launcher Pro Download Now");
        mAppBanner.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.launcher_pro));
        mMbtnDiscard.setOnClickListener(this);
        mMbtnCancel.setOnClickListener(this);
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        alertDialog = null;
    }

}
