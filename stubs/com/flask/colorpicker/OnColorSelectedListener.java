/*
 * Stand-in for the flask colour picker's listener (not served by any registry here): told the
 * colour a touch on the ColorPickerView picked.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
