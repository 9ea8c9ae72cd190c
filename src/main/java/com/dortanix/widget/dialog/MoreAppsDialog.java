/*
 * Shows a full-screen, non-cancelable dialog from the same layout as the other more-apps dialog,
 * but leaves the layout's own text and images unchanged. onCreateDialog builds the AlertDialog,
 * stores it in a field and wires both buttons to onClick. onClick calls the caller's discard
 * callback for one button before closing, and only closes for the other. onDismiss clears the
 * stored dialog so the next creation starts fresh.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;

public class MoreAppsDialog extends DialogFragment implements View.OnClickListener {
    public AlertDialog alertDialog;
    public OnClickListener m_clickListener;
    public MaterialButton mMbtnDiscard, mMbtnCancel;

    public interface OnClickListener {
        void discard();
    }

    /**
     * Used when the framework recreates the dialog; the listener then stays null and discard only
     * closes it.
     */
    public MoreAppsDialog() {

    }

    public MoreAppsDialog(OnClickListener m_clickListener) {
        this.m_clickListener = m_clickListener;

    }

    @Override
    public void onClick(View view) {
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
        // The dialog is built only when none is held; onDismiss sets the field back to null after
        // each close.
        if (alertDialog == null) {
            alertDialog = builder.create();
        }
        // A back press or an outside touch is ignored, leaving the two buttons as the only way to
        // close.
        setCancelable(false);
        mMbtnDiscard = view.findViewById(R.id.mMbtnDiscard);
        mMbtnCancel = view.findViewById(R.id.mMbtnCancel);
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
