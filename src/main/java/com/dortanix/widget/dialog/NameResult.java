/*
 * Callback that hands a new name back to the caller.
 */
package com.dortanix.widget.dialog;

public interface NameResult {
    void onNameChange(String name);
}
