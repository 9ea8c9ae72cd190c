package com.dortanix.widget.view.page.app;

/**
 * What the page's views ask of the screen that holds them.
 */
public interface ItemTouchResult {
    /**
     * Puts the system widget's own view, made by the screen's AppWidgetHost, in the view.
     */
    void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem);

    /**
     * Gives back the AppWidget id of a system widget whose app is gone.
     */
    void delWidgetSystemWithRemoveApp(int widgetId);

    /**
     * Gives a new folder its background.
     */
    void getBgFolder(ViewApp viewApp);
}
