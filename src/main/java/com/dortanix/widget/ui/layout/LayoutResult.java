package com.dortanix.widget.ui.layout;

/**
 * The host of ViewLayoutChange: told when the theme was changed.
 */
public interface LayoutResult {
    /**
     * Called after the stored theme has changed.
     */
    void onChangeTheme();
}
