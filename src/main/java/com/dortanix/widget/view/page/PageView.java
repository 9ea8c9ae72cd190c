package com.dortanix.widget.view.page;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;

/**
 * A home page. Its children sit at its top left and are placed by translation. It keeps the page's
 * place among the pages, its state and whether the screen is on; the items are its subclass's.
 */
public abstract class PageView extends RelativeLayout {
    /**
     * All four are written together by setPage; subclasses read them.
     */
    public int marTop, allPage, page, pageShow;
    public StatusView status = StatusView.DEFAULT;
    public boolean screenOn = true;

    public PageView(Context context) {
        super(context);
    }

    /**
     * marTop is the offset of the first row; this is page number page of allPage, and pageShow is
     * the one shown.
     */
    public void setPage(int marTop, int allPage, int page, int pageShow) {
        this.marTop = marTop;
        this.allPage = allPage;
        this.page = page;
        this.pageShow = pageShow;
    }

    /**
     * The pages settled on page number state.
     */
    public void action(int state, int positionPage) {
        // Only the shown page is recorded here; positionPage is left to subclasses.
        pageShow = state;
    }

    /**
     * The pages move by percent of a page; a page's own content stays as it is.
     */
    public void onMovePage(float percent, int state) {
    }

    public void pauseAndResume(boolean on) {
        // False while the screen is off or the app is paused. Overrides should call super so that
        // screenOn stays right.
        screenOn = on;
    }

    public void screenTurnOn() {
        // Only ever sets true; pauseAndResume turns it off.
        screenOn = true;
    }

    public void setStatus(StatusView status) {
        this.status = status;
    }

    /**
     * A minute passed; the page itself shows no time.
     */
    public void updateTime() {
    }

    /**
     * The weather changed; the page itself shows no weather.
     */
    public void updateWeatherWidget() {
    }

    public abstract void addViewDrag(BaseView view);

    public abstract void removeViewDrag(BaseView view);

    public abstract void changeTheme();

    public abstract void hideApp(String pkg, String className);

    public abstract void removeApp(String pkg);

    public abstract void onChangeItem(int loc);
}
