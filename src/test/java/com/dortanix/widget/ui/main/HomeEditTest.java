/*
 * Robolectric tests of editing the home page: dragging apps and widgets between cells, making
 * folders, adding widgets from the long-press menu, renaming and removing them, and opening the
 * settings screens. start passes the splash screen into MainActivity with the first run done, and
 * restart destroys home first. touch, slowDrag and drag turn cell numbers into screen points as
 * fractions of the screen width. cellOf maps a view's translation back the same way, so these must
 * stay in step with the page's grid. menu clicks items of the latest alert dialog in turn. Apps
 * come from AppRunner.install, and idle runs a second of looper time.
 */
package com.dortanix.widget.ui.main;

import static android.view.MotionEvent.*;
import static com.dortanix.widget.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.MotionEvent;

import com.dortanix.widget.dialog.*;
import com.dortanix.widget.itemapp.widget.*;
import com.dortanix.widget.ui.layout.*;
import com.dortanix.widget.ui.splash.ActivitySplash;
import com.dortanix.widget.ui.wallpaper.*;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** The page is 4 cells wide and 6 tall (its most) here; the app's own entry, "Widget Launcher", is in cell 0. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class HomeEditTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    private PageAppsView page;
    /**
     * Screen width in pixels; every grid coordinate here is a fraction of it.
     */
    private float w;
    /** A spot left empty in every test: the last column, a row below the grid. */
    private static final int EMPTY = 27;

    /**
     * Contacts provider, registered under com.android.contacts in one test. Each query returns the
     * same five rows in the requested columns, a name and the number 555; every other operation
     * changes nothing.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            // Five rows against a widget that holds four, so trimming shows: Ed is left out.
            for (String n : new String[]{"Ann", "Bob", "Cy", "Di", "Ed"}) c.addRow(new Object[]{n, "555"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** From the launcher activity, past the first run. */
    private void start() {
        // The first-run flag is cleared before the splash screen runs, so it goes straight to the
        // home screen.
        MyShare.putGuild(app, false);
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        idle();
        // Home is built with the intent the splash screen started, so it gets whatever that intent
        // carries.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        page = home.get().pageAppsView;
        w = page.getResources().getDisplayMetrics().widthPixels;
    }

    private void restart() {
        home.pause().stop().destroy();
        start();
    }

    /** A touch dx of a cell's width into cell row * 4 + column, half-way down. */
    private void touch(int action, int cell, float dx) {
        // Cell c has column c % 4 and row c / 4. x = w(0.04 + 0.23(column + dx)) and y = w(0.064 +
        // 0.244(row + 0.5)): with w = 1000, cell 6 at dx 0.5 is (615, 430).
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, w * (.04f + .23f * (cell % 4 + dx)), w * (.064f + .244f * (cell / 4 + .5f)), 0));
        // A down is not idled here; drag and slowDrag idle right after it, and that second of
        // looper time lets the long press fire.
        if (action != ACTION_DOWN) idle();
    }

    /** Long press in the middle of cell from, then a finger moving dx cells to the right, a 20th of a cell each frame. */
    private void slowDrag(int from, float dx) {
        touch(ACTION_DOWN, from, .5f);
        idle();
        // dx * 20 moves of a twentieth of a cell, each followed by 16 ms of looper time, so the
        // page sees the finger move frame by frame; dx = 1 gives 20 moves.
        for (int step = 1; step <= dx * 20; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, w * (.04f + .23f * (from % 4 + .5f + step / 20f)), w * (.064f + .244f * (from / 4 + .5f)), 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Long press in the middle of cell from, move to cell to and let go there. */
    private void drag(int from, int to, float dx) {
        touch(ACTION_DOWN, from, .5f);
        idle();
        touch(ACTION_MOVE, to, dx);
        touch(ACTION_UP, to, dx);
    }

    private void menu(int... items) {
        for (int i : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            idle();
        }
    }

    private BaseView find(String label) {
        for (BaseView v : page.getArrLauncher()) if (v.label.getText().toString().equals(label)) return v;
        return null;
    }

    private int cellOf(String label) {
        return cellOf(find(label));
    }

    private int cellOf(BaseView v) {
        // Inverse of touch's mapping, rounded to whole cells: a view at x = w(0.04 + 0.23 * 2), y
        // = w(0.064 + 0.244) gives 2 + 4 * 1 = 6.
        return Math.round((v.getTranX() - w * .04f) / (w * .23f)) + 4 * Math.round((v.getTranY() - w * .064f) / (w * .244f));
    }

    @Test
    public void aDraggedAppTakesTheCellAndKeepsItAfterARestart() {
        for (String a : new String[]{"A", "B", "C", "D"}) install("com.example." + a, a);
        start();
        page.addWidget(new ItemWidgetClock(0, 4, "Clock"));
        // A lands a tenth of a cell into cell 3, near its edge rather than its middle. A takes the
        // cell, and B and C shift left to fill its old place.
        drag(1, 3, .1f);
        assertEquals(StatusView.RING, page.status);
        // The clock, size 4, takes the 2x2 block starting at cell 8, below the row of apps.
        assertEquals(List.of(1, 2, 3, 4, 8), List.of(cellOf("B"), cellOf("C"), cellOf("A"), cellOf("D"), cellOf("Clock")));
        home.get().onBackPressed();
        assertEquals(StatusView.DEFAULT, page.status);
        start(); // a second home, as after the process is killed: it reads what leaving edit mode saved
        assertEquals(3, cellOf("A"));
    }

    @Test
    public void anAppLetGoOnTheMiddleOfAnotherMakesAFolderThatOpensItsApps() {
        ComponentName a = install("com.example.A", "A");
        install("com.example.B", "B");
        start();
        // A is let go on the middle of B's cell. A's own entry disappears, and a folder named New
        // folder appears at cell 1.
        drag(1, 2, .5f);
        assertNull(find("A"));
        assertEquals(1, cellOf("New folder"));
        // A tap on an empty spot ends edit mode.
        touch(ACTION_DOWN, EMPTY, .5f);
        touch(ACTION_UP, EMPTY, .5f);
        assertEquals(StatusView.DEFAULT, page.status);
        find("New folder").performClick();
        // Item 1 of the opened folder's list must start A's activity.
        menu(1);
        assertEquals(a, shadowOf(home.get()).getNextStartedActivity().getComponent());
    }

    @Test
    public void aSlowDragOntoTheMiddleOfAnotherAppMakesAFolder() {
        install("com.example.A", "A");
        install("com.example.B", "B");
        start();
        // The finger moves one cell right over 20 frames and lets go in the middle of cell 2; this
        // gradual path must also end in a folder.
        slowDrag(1, 1);
        touch(ACTION_UP, 2, .5f);
        assertNull(find("A"));
        assertEquals(1, cellOf("New folder"));
    }

    @Test
    public void homeMenuAddsClockAndContactWidgetsThatAreRenamedAndRemoved() {
        // The provider must be registered before the contact widget queries it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        install("com.example.A", "A");
        start();
        // Kind 0 adds the clock and kind 6 the contact widget; the third menu step, kind / 6, is
        // item 0 for the clock and 1 for contacts.
        for (int kind : new int[]{0, 6}) {
            drag(EMPTY, EMPTY, .5f);
            menu(0, kind, kind / 6);
        }
        // The contact widget asks for a permission and is added only once it is granted, so there
        // is no Contacts entry yet.
        String[] asked = shadowOf(home.get()).getLastRequestedPermission().requestedPermissions;
        assertNull(find("Contacts"));
        shadowOf(app).grantPermissions(asked);
        home.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(find("Clock") instanceof ViewWidgetClock);
        // The clock takes the 2x2 block beside the apps in cells 0 and 1, so the contact widget
        // goes to cell 8.
        assertEquals(2, cellOf("Clock"));
        ItemWidgetContact contacts = (ItemWidgetContact) find("Contacts").getApps();
        assertEquals("Di", contacts.getArrContact().get(3).name);
        // Five provider rows, of which the widget keeps the first four in query order.
        assertEquals(4, contacts.getArrContact().size());
        // A long press with no movement on the clock opens its menu, and item 0 renames it.
        drag(2, 2, .5f);
        menu(0);
        DialogRenameWidget rename = (DialogRenameWidget) ShadowDialog.getLatestDialog();
        rename.edt.setText("Time");
        rename.findViewById(123).performClick();
        idle();
        // Cell 8 holds the contact widget; item 1 asks to remove it, and button 123 confirms.
        drag(8, 8, .5f);
        menu(1);
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        idle();
        // After a restart, both the new name and the removal are still in effect.
        restart();
        assertEquals(2, cellOf("Time"));
        assertNull(find("Contacts"));
    }

    @Test
    public void aFreeBlockOnTheRightTakesAWidgetAndOneThatDoesNotFitIsRefusedWithAMessage() {
        start();
        // Six clock widgets are requested. The app in cell 0 leaves room for five 2x2 blocks, so
        // the sixth is refused with a notice.
        for (int n = 0; n < 6; n++) {
            drag(EMPTY, EMPTY, .5f);
            menu(0, 0, 0);
        }
        List<Integer> cells = new ArrayList<>();
        for (BaseView v : page.getArrLauncher()) cells.add(cellOf(v));
        assertEquals(List.of(0, 2, 8, 10, 16, 18), cells); // 18: columns 0-1 were full
        DialogNotification note = (DialogNotification) ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertEquals("There is no room for this widget on the page.", note.content);
    }

    @Test
    public void draggedWidgetSwapsWithOneOfItsSizeAndOffersNoMenu() {
        start();
        page.addWidget(new ItemWidgetClock(0, 4, "One"));
        page.addWidget(new ItemWidgetCalendar(1, 4, "Two"));
        idle();
        // Two, at cell 8, is dropped on the middle of One at cell 2. Being the same size, they
        // swap, and no menu opens because the finger moved.
        drag(8, 2, .5f);
        assertEquals(List.of(2, 8, 0), List.of(cellOf("Two"), cellOf("One"), cellOf("Widget Launcher")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWidgetRepackedAroundADraggedOneTakesOnlyAWholeFreeBlock() {
        for (String a : new String[]{"A", "B", "C", "D"}) install("com.example." + a, a);
        start();
        // Battery at cell 8 and clock at 16. Dragging the battery one cell right must leave both
        // where they were.
        page.addWidget(new ItemWidgetBattery(2, 8, "Battery"));
        page.addWidget(new ItemWidgetClock(0, 4, "Clock"));
        idle();
        drag(8, 9, .5f);
        assertEquals(List.of(8, 16), List.of(cellOf("Battery"), cellOf("Clock")));
    }

    @Test
    public void systemWidgetIsBoundShownAndItsIdReleasedOnRemove() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.w", "com.example.w.Provider");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.nonLocalizedLabel = "Notes";
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        manager.addInstalledProvider(info);
        start();
        List<Integer> released = new ArrayList<>();
        // The host is replaced so that views it makes are the app's HostView, and released ids are
        // recorded in released without reaching the system.
        home.get().appWidgetHost = new AppWidgetHost(app, 1) {
            @Override
            protected AppWidgetHostView onCreateView(Context c, int id, AppWidgetProviderInfo i) {
                return new ViewWidgetSystem.HostView(c);
            }

            @Override
            public void deleteAppWidgetId(int id) {
                released.add(id);
            }
        };
        drag(EMPTY, EMPTY, .5f);
        // Menu items 0, 7 and 1 pick the installed provider. Binding first starts
        // ACTION_APPWIDGET_BIND, which is answered with RESULT_OK and the same intent, so its
        // widget id comes back.
        menu(0, 7, 1);
        Intent ask = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.getAction());
        shadowOf(home.get()).receiveResult(ask, Activity.RESULT_OK, ask);
        idle();
        ViewWidgetSystem view = (ViewWidgetSystem) find("Notes");
        assertEquals(info.provider, view.getAppWidgetHostView().getAppWidgetInfo().provider);
        drag(8, 8, .5f);
        menu(1);
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        idle();
        assertNull(find("Notes"));
        // Removal must release exactly the id that was bound.
        assertEquals(List.of(view.getAppWidgetHostView().getAppWidgetId()), released);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoWidgetKeepsACopyOfThePictureChosenInTheGallery() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        // Three arbitrary bytes: the test checks only that they are copied unchanged, not that
        // they decode as an image.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        start();
        drag(EMPTY, EMPTY, .5f);
        menu(0, 3, 0);
        Intent pick = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery returns a file URI. The widget must store the path of its own copy, which is
        // compared byte for byte.
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String copy = ((ItemWidgetPhoto) find("Photo").getApps()).pathPhoto;
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(copy).toPath()));
    }

    @Test
    public void homeMenuOpensTheLayoutAndWallpaperScreens() {
        start();
        List<Class<?>> screens = List.of(ActivityChangeLayout.class, ActivityWallpaper.class, WPActivity.class);
        for (int i = 0; i < 3; i++) {
            drag(EMPTY, EMPTY, .5f);
            // Home menu items 1, 2 and 3 open the layout, wallpaper and WP screens, in that order.
            menu(i + 1);
            assertEquals(screens.get(i).getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void darkThemeChosenOnTheLayoutScreenReachesTheHome() {
        install("com.example.A", "A");
        install("com.example.B", "B");
        start();
        drag(1, 2, .5f);
        drag(EMPTY, EMPTY, .5f);
        menu(1);
        // The layout screen is built from the intent home started, and home is paused and stopped
        // as if the layout screen hid it.
        ActivityChangeLayout layout = Robolectric.buildActivity(ActivityChangeLayout.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        home.pause().stop();
        idle();
        ((ViewLayoutChange) layout.mSVLayout.getChildAt(0)).vDark.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(layout).getResultCode());
        idle();
        ViewApp folder = (ViewApp) find("New folder");
        // The folder icon's background must become the dark theme's translucent black, 0x99000000,
        // without home being rebuilt.
        assertEquals(0x99000000, ((GradientDrawable) folder.frIcon.getBackground()).getColor().getDefaultColor());
    }
}
