package com.dortanix.widget.view.page.app;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * An app's own widget: the card holds the widget's view, made by the screen's AppWidgetHost.
 */
public class ViewWidgetSystem extends ViewWidget {
    /**
     * Null until setAppWidgetHostView is called.
     */
    private HostView hostView;

    public ViewWidgetSystem(Context context) {
        super(context);
    }

    /**
     * The view of an AppWidget. With setScrollEna(true) it keeps touches from the widget's content,
     * so they go to the page.
     */
    public static class HostView extends AppWidgetHostView {
        private boolean scrollEna;

        public HostView(Context context) {
            super(context);
        }

        public void setScrollEna(boolean scrollEna) {
            this.scrollEna = scrollEna;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When scrollEna is off, the usual ViewGroup rule decides.
            return scrollEna || super.onInterceptTouchEvent(ev);
        }
    }

    public HostView getAppWidgetHostView() {
        return hostView;
    }

    public void setAppWidgetHostView(HostView hostView) {
        this.hostView = hostView;
        // Removing first keeps one host view in the box; a second call replaces the first.
        box.removeAllViews();
        box.addView(hostView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
