/*
 * Callback for a dialog's two outcomes: its action, or cancel.
 */
package com.dortanix.widget.dialog;

public interface DialogResult {
    void onAction();

    void onCancel();
}
