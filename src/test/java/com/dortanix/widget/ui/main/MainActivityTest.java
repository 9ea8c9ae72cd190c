/*
 * Robolectric tests of the home screen. Each test installs apps through AppRunner, starts
 * MainActivity and reads its PageAppsView through find and places. Some tests change a first
 * activity's page, destroy it, alter the installed apps and start a second activity to see what
 * survives. Others send package, screen and setting broadcasts through send and check that the
 * live page reacts.
 */
package com.dortanix.widget.ui.main;

import static com.dortanix.widget.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.view.View;

import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.widget.*;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first launcher view whose label equals label exactly, or null, so a caller that
     * dereferences a missing label fails there.
     */
    private static BaseView find(PageAppsView page, String label) {
        for (BaseView v : page.getArrLauncher()) if (v.label.getText().toString().equals(label)) return v;
        return null;
    }

    /**
     * The linked map keeps the page's launcher order, which the keySet string check relies on. A
     * label that occurs twice keeps only its later position.
     */
    private static Map<String, PointF> places(PageAppsView page) {
        Map<String, PointF> map = new LinkedHashMap<>();
        for (BaseView v : page.getArrLauncher()) map.put(v.label.getText().toString(), new PointF(v.getTranX(), v.getTranY()));
        return map;
    }

    /**
     * Builds the package: data URI that package broadcasts carry; for example "B" gives
     * package:com.example.B.
     */
    private void pkg(String action, String pkg) {
        send(new Intent(action, Uri.parse("package:com.example." + pkg)));
    }

    /**
     * Every broadcast is followed by AppRunner.idle(), so callers assert only after that call
     * returns.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void homeShowsLaunchableAppsAndATapOpensOne() {
        ComponentName mail = install("com.example.mail", "Mail");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        find(home.pageAppsView, "Mail").performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void pageComesBackInPlaceAndAGoneAppsCellIsFree() {
        install("com.example.A", "A");
        install("com.example.B", "B");
        ComponentName c = install("com.example.C", "C");
        // The controller is kept so the first activity can go through pause, stop and destroy
        // before the second one starts.
        var first = Robolectric.buildActivity(MainActivity.class).setup();
        PageAppsView page = first.get().pageAppsView;
        ViewApp b = (ViewApp) find(page, "B");
        // Dropping A on B is what the final check expects to produce a New folder with two
        // entries.
        page.replaceViewDrop((ViewApp) find(page, "A"), b);
        page.removeViewDrag(b);
        page.addWidget(new ItemWidgetClock(0, 4, "Clock"));
        Map<String, PointF> expected = places(page);
        first.pause().stop().destroy();
        shadowOf(app.getPackageManager()).removeActivity(c);
        install("com.example.D", "D");
        // C's recorded position is moved to D's label, so D must take the cell that C left. Map
        // equality ignores order, so D sitting last in the linked map does not matter.
        expected.put("D", expected.remove("C"));
        page = Robolectric.setupActivity(MainActivity.class).pageAppsView;
        assertEquals(expected, places(page));
        assertEquals(2, ((ItemFolder) find(page, "New folder").getApps()).getContents().size());
    }

    @Test
    public void anAppRelabelledWhileAwayShowsItsNewLabelAndKeepsTheUsersChoices() {
        ComponentName a = install("com.example.A", "A");
        ComponentName b = install("com.example.B", "B");
        var first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().pageAppsView.changeLabel(b.getPackageName(), b.getClassName(), "Mine");
        first.get().pageAppsView.changeIcon(1, b.getPackageName(), b.getClassName(), null);
        first.pause().stop().destroy();
        // Both apps are removed and reinstalled with new labels while no activity is running.
        for (ComponentName c : new ComponentName[]{a, b}) {
            shadowOf(app.getPackageManager()).removeActivity(c);
            install(c.getPackageName(), "New " + c.getPackageName());
        }
        PageAppsView page = Robolectric.setupActivity(MainActivity.class).pageAppsView;
        // A had no user label, so its new label shows. B keeps Mine and the view type that its
        // icon change produced.
        assertNotNull(find(page, "New com.example.A"));
        assertTrue(find(page, "Mine") instanceof ViewAppClock);
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp")
    public void aTallScreenGetsSixRowsSoA4x4WidgetDoesNotCoverAnother() {
        PageAppsView page = Robolectric.setupActivity(MainActivity.class).pageAppsView;
        // addWidget's boolean tells whether the widget was placed: on this screen the first is
        // accepted and the second refused.
        assertTrue(page.addWidget(new ItemWidgetBattery(2, 8, "Battery")));
        assertFalse(page.addWidget(new ItemWidgetWeather(5, 16, "Weather")));
    }

    @Test
    public void packageAndScreenEventsReachThePage() {
        for (String a : new String[]{"A", "B", "C", "D", "E"}) install("com.example." + a, a);
        PageAppsView page = Robolectric.setupActivity(MainActivity.class).pageAppsView;
        // The six positions before any change (Widget Launcher plus A to E) must still be filled
        // in the same order afterwards, with A gone and F added, so the page packs without a gap.
        Collection<PointF> packed = places(page).values();
        shadowOf(app.getPackageManager()).removePackage("com.example.A");
        pkg(Intent.ACTION_PACKAGE_REMOVED, "A");
        install("com.example.F", "F");
        pkg(Intent.ACTION_PACKAGE_ADDED, "F");
        install("com.example.B", "B2");
        pkg(Intent.ACTION_PACKAGE_REPLACED, "B");
        assertEquals("[Widget Launcher, B2, C, D, E, F]", places(page).keySet().toString());
        assertEquals(packed.toString(), places(page).values().toString());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(page.screenOn);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(page.screenOn);
    }

    @Test
    public void settingChangesApplyLive() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // The view is taken once, before the broadcasts, so the checks show it is updated in
        // place.
        BaseView view = home.pageAppsView.getArrLauncher().get(0);
        Intent change = new Intent("com.dortanix.widget.setting_change");
        MyShare.putColorLabel(home, Color.RED);
        send(new Intent(change).putExtra("data_id_notification", 6));
        assertEquals(Color.RED, view.label.getCurrentTextColor());
        send(new Intent(change).putExtra("data_id_notification", 4).putExtra("data_show_app", 3.5f));
        // The expected size is the extra as a percentage of display width: a 400 px wide display
        // gives 400 * 3.5 / 100 = 14 px.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels * 3.5f / 100, view.label.getTextSize(), 0.01);
        MyShare.putShowNavi(home, false);
        send(new Intent(change).putExtra("data_id_notification", 7));
        assertNotEquals(0, home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
