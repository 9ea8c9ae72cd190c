/*
 * Builds the launcher page in code. It stores the screen size, creates a widget host and a
 * PageAppsView subclass, restores the saved items from MyDatabase and marks their cells taken, and
 * then adds the launchable apps. One receiver handles package, clock, screen and settings
 * broadcasts. Touches pass through the page's dispatchTouchEvent, which records the start cell and
 * gives every event to drag while an item is dragged. Adding a widget runs through two dialogs,
 * possibly an activity result or a permission request, and then place; onResult and onGranted
 * carry the next step across those callbacks.
 */
package com.dortanix.widget.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.dortanix.widget.R;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.dialog.DialogNotification;
import com.dortanix.widget.dialog.DialogRemoveWidget;
import com.dortanix.widget.dialog.DialogRenameWidget;
import com.dortanix.widget.dialog.DialogResult;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.ui.layout.ActivityChangeLayout;
import com.dortanix.widget.ui.wallpaper.ActivityWallpaper;
import com.dortanix.widget.ui.wallpaper.WPActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.SaveUtils;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: one page of the saved items and then the launchable apps not on it yet, kept in
 * step with installs, removals, the clock, the screen and the settings, and saved when it pauses.
 * A long press on an item starts edit mode and drags it; one on the empty page opens the home menu.
 */
public class MainActivity extends AppCompatActivity implements ItemTouchResult {
    public PageAppsView pageAppsView;
    public MyDatabase myDatabase;
    public AppWidgetHost appWidgetHost;
    /**
     * The cell under the finger (row * 4 + column): where it went down, then the last one reported.
     */
    private int loc;
    /**
     * The cell the dragged item goes to once the finger has rested there, or -1.
     */
    private int waiting = -1;
    /**
     * Posted by drag with a 300 ms delay. It moves the dragged item to the waiting cell, makes
     * that cell the current one and clears the wait.
     */
    private final Runnable change = () -> {
        pageAppsView.onChangeItem(loc = waiting);
        waiting = -1;
    };
    /**
     * Set once any cell move has been scheduled during the current drag. A widget released with
     * this still false gets its menu instead of being treated as moved.
     */
    private boolean moved;
    /**
     * The step to run with the result of the activity started by forResult. A newer request
     * replaces it.
     */
    private Consumer<Intent> onResult;
    /**
     * The step to retry once READ_CONTACTS is granted.
     */
    private Runnable onGranted;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For package broadcasts the data is a "package:" URI, and its scheme-specific part is
            // the package name. Intents without data give null.
            String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            // An app update arrives as REMOVED and ADDED with EXTRA_REPLACING set, then REPLACED.
            // Skipping the flagged pair keeps the app where it is, and REPLACED refreshes it in
            // place.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (!replacing) pageAppsView.removeApp(pkg);
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    // A package can have several launcher activities; each one is added as its own
                    // item.
                    if (!replacing) for (ItemApplication app : launchableApps(pkg)) pageAppsView.addItem(app);
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    for (ItemApplication app : launchableApps(pkg)) pageAppsView.onUpdateApp(app);
                    break;
                case Intent.ACTION_TIME_TICK:
                    pageAppsView.updateTime();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    pageAppsView.pauseAndResume(true);
                    pageAppsView.screenTurnOn();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    pageAppsView.pauseAndResume(false);
                    break;
                default:
                    // "com.dortanix.widget.setting_change"
                    int id = intent.getIntExtra("data_id_notification", 0);
                    // Only id 4 carries a float extra, the new app size. Any other id, including
                    // the default 0 when the extra is missing, is ignored.
                    if (id == 4) pageAppsView.updateSizeApp(intent.getFloatExtra("data_show_app", 0));
                    else if (id == 5) pageAppsView.changeTheme();
                    else if (id == 6) pageAppsView.changeLabelColor();
                    else if (id == 7) showNavigation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        MyShare.putSizes(this, dm.widthPixels, dm.heightPixels);
        // onCreateView returns HostView, so updateWidgetSystem can cast the result of createView
        // to that type.
        appWidgetHost = new AppWidgetHost(this, 1024) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                return new ViewWidgetSystem.HostView(context);
            }
        };
        pageAppsView = new PageAppsView(this) {
            @Override
            public void onViewAdded(View child) {
                // Every child added to the page gets the long-press that starts a drag, so
                // restored items and new items need no separate wiring.
                child.setOnLongClickListener(MainActivity.this::startDrag);
            }

            /**
             * While an item is dragged, the moves and the release are the drag's.
             */
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // loc is recorded on each ACTION_DOWN, even when nothing is dragged. When a long
                // press later starts a drag, loc already holds the start cell, and drag ignores
                // that cell until the finger leaves it.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) loc = cellAt(ev.getX(), ev.getY());
                // While viewDrag is non-null, the children get no events; drag clears it on
                // release.
                return viewDrag != null ? drag(ev) : super.dispatchTouchEvent(ev);
            }
        };
        pageAppsView.setOnLongClickListener(v -> homeMenu());
        pageAppsView.setOnClickListener(v -> {
            // Tapping the empty page while in edit mode leaves edit mode.
            if (pageAppsView.status == StatusView.RING) leaveEdit();
        });
        // This activity answers the page's ItemTouchResult calls: widget rebinding, widget id
        // deletion and folder backgrounds.
        pageAppsView.setItemTouchResult(0, this);
        // As many rows of cells (24.4% of the width tall) as fit between margins of 6.4% of the width.
        int rows = (int) ((dm.heightPixels - dm.widthPixels * 12.8f / 100) / (dm.widthPixels * 24.4f / 100));
        // Worked example at 1080 x 2340 px: (2340 - 138.24) / 263.52 = 8.36, so 8 rows.
        pageAppsView.setRow(rows);
        pageAppsView.setPageApps(1, 0, 0);
        setContentView(pageAppsView);

        myDatabase = new MyDatabase(this);
        ArrayList<ItemApplication> apps = launchableApps(null);
        pageAppsView.setupApp(myDatabase.getApps(), apps);
        // Runs before the apps are added, so the grid already holds the restored items' cells when
        // addItem places the rest.
        holdRestoredCells(dm.widthPixels);
        for (ItemApplication app : apps) {
            pageAppsView.addItem(app);
        }
        showNavigation();

        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        IntentFilter others = new IntentFilter("com.dortanix.widget.setting_change");
        others.addAction(Intent.ACTION_TIME_TICK);
        others.addAction(Intent.ACTION_SCREEN_ON);
        others.addAction(Intent.ACTION_SCREEN_OFF);
        // Both filters go to the same receiver. From Android 13 it is registered as not exported,
        // so only system broadcasts and this app's own setting_change reach it.
        for (IntentFilter filter : new IntentFilter[]{packages, others}) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, filter);
        }
    }

    /**
     * setupApp puts the saved views back where they were; the grid learns which cells they cover
     * (cells past the grid, saved on another screen, are left out).
     */
    private void holdRestoredCells(float w) {
        // The matrix is indexed [column][row], and each covered cell is set to the item's size.
        int[][] matrix = pageAppsView.getMatrixApp();
        for (BaseView view : pageAppsView.getArrLauncher()) {
            int size = view.getApps().getSizeView();
            // The translation is turned back into a cell: w = 1080 and tranX = 291.6 give
            // round((291.6 - 43.2) / 248.4) = column 1.
            int x = Math.round((view.getTranX() - w * 4 / 100) / (w * 23 / 100));
            int y = Math.round((view.getTranY() - w * 6.4f / 100) / (w * 24.4f / 100));
            // Spans by size: 16 covers 4 x 4 cells, 8 covers 4 wide x 2 tall, 4 covers 2 x 2, and
            // 1 covers a single cell.
            for (int i = 0; i < (size >= 8 ? 4 : size == 4 ? 2 : 1); i++) {
                for (int j = 0; j < (size == 16 ? 4 : size == 1 ? 1 : 2); j++) {
                    if (x + i < 4 && y + j < matrix[0].length) matrix[x + i][y + j] = size;
                }
            }
        }
    }

    /**
     * The launchable activities (MAIN/LAUNCHER) of pkg, or of every package when pkg is null.
     */
    private ArrayList<ItemApplication> launchableApps(String pkg) {
        PackageManager pm = getPackageManager();
        ArrayList<ItemApplication> apps = new ArrayList<>();
        // setPackage(null) sets no package restriction, so all launcher activities match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            apps.add(new ItemApplication(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }

    private void showNavigation() {
        // Called at start and for setting id 7. It hides the navigation bar in sticky immersive
        // mode unless the setting says to show it.
        getWindow().getDecorView().setSystemUiVisibility(MyShare.isShowNavi(this) ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private boolean startDrag(View view) {
        // The status is switched to edit mode, touch on system widgets is turned off, the view
        // becomes the dragged item and moved is reset. Returning true consumes the long press, so
        // no click follows it.
        pageAppsView.setStatus(StatusView.RING);
        pageAppsView.disTouchWidgetSystem();
        pageAppsView.addViewDrag((BaseView) view);
        moved = false;
        return true;
    }

    /**
     * The dragged item goes to each new cell where the finger rests for 300 ms, except while the
     * finger is on the middle of another app, where dropping an app makes a folder of the two. A
     * widget let go where it was picked up offers its menu.
     */
    private boolean drag(MotionEvent ev) {
        float w = getResources().getDisplayMetrics().widthPixels;
        BaseView view = pageAppsView.viewDrag;
        ViewApp target = null;
        for (BaseView other : pageAppsView.getArrLauncher()) {
            // The other item counts as a folder target when both items are apps and the finger is
            // within 6% of the width of a point 11.5% right and 12.2% below the other item's
            // origin. At w = 1080 that point is (124.2, 131.8) px, give or take 64.8 px. If
            // several items match, the last one wins.
            if (other != view && view.getApps() instanceof ItemApplication && other.getApps() instanceof ItemApplication
                    && Math.abs(ev.getX() - other.getTranX() - w * .115f) < w * .06f && Math.abs(ev.getY() - other.getTranY() - w * .122f) < w * .06f) {
                target = (ViewApp) other;
            }
        }
        int cell = cellAt(ev.getX(), ev.getY());
        // A cell is a candidate only with no folder target, on the grid and away from the current
        // cell; otherwise -1 cancels any pending move.
        int next = target == null && cell >= 0 && cell != loc ? cell : -1;
        // The timer restarts only when the candidate changes, so jitter inside one cell does not
        // reset the wait. Example: the finger enters cell 5, and a move is posted for 300 ms
        // later. If the finger reaches cell 6 first, that move is cancelled and a new one is
        // posted for 6.
        if (next != waiting) {
            pageAppsView.removeCallbacks(change);
            if ((waiting = next) >= 0) pageAppsView.postDelayed(change, 300);
            moved |= next >= 0;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release any pending move is dropped, and clearing viewDrag gives touches back to
            // the children.
            pageAppsView.removeCallbacks(change);
            waiting = -1;
            pageAppsView.viewDrag = null;
            if (target != null) {
                pageAppsView.replaceViewDrop(target, (ViewApp) view);
                pageAppsView.removeViewDrag(view);
            } else if (!moved && view instanceof ViewWidget) {
                widgetMenu(view);
            }
        }
        return true;
    }

    /**
     * The cell (row * 4 + column) at x, y on the page, or -1 off the grid.
     */
    private int cellAt(float x, float y) {
        float w = getResources().getDisplayMetrics().widthPixels;
        int column = (int) Math.floor((x - w * 4 / 100) / (w * 23 / 100));
        int row = (int) Math.floor((y - pageAppsView.marTop - w * 6.4f / 100) / (w * 24.4f / 100));
        // Worked example at w = 1080 and marTop = 0: x = 500 gives column floor(456.8 / 248.4) =
        // 1, and y = 700 gives row floor(630.9 / 263.52) = 2, so the cell is 2 * 4 + 1 = 9. Points
        // left of or above the margin give negative values and so -1.
        return column < 0 || column > 3 || row < 0 || row >= pageAppsView.getMatrixApp()[0].length ? -1 : row * 4 + column;
    }

    private void leaveEdit() {
        // Edit mode ends, scrolling is turned off inside each system widget, and the layout is
        // saved at once.
        pageAppsView.setStatus(StatusView.DEFAULT);
        for (BaseView view : pageAppsView.getArrLauncher()) {
            if (view instanceof ViewWidgetSystem) ((ViewWidgetSystem) view).getAppWidgetHostView().setScrollEna(false);
        }
        myDatabase.saveApps(pageAppsView.getArrLauncher());
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back leaves edit mode instead of closing the home screen.
        if (pageAppsView.status == StatusView.RING) leaveEdit();
        else super.onBackPressed();
    }

    private boolean homeMenu() {
        new AlertDialog.Builder(this).setItems(R.array.home_menu, (dialog, which) -> {
            // Entry 0 adds a widget, 1 opens the layout screen, 2 the wallpaper screen and any
            // later entry WPActivity.
            if (which == 0) chooseWidget();
            else startActivity(new Intent(this, which == 1 ? ActivityChangeLayout.class : which == 2 ? ActivityWallpaper.class : WPActivity.class));
        }).show();
        return true;
    }

    /**
     * The kinds of widget, then the device's app widget providers; then the size: 4, 8 or 16.
     */
    private void chooseWidget() {
        List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(this).getInstalledProviders();
        ArrayList<String> kinds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.widget_kinds)));
        // The device's providers follow the built-in kinds, so a chosen index of 7 or more maps to
        // providers.get(index - 7). That holds only while widget_kinds has seven entries.
        for (AppWidgetProviderInfo info : providers) kinds.add(info.loadLabel(getPackageManager()));
        new AlertDialog.Builder(this).setTitle(R.string.add_widget).setItems(kinds.toArray(new String[0]), (d, kind) ->
                new AlertDialog.Builder(this).setTitle(kinds.get(kind)).setItems(R.array.widget_sizes, (sizeDialog, sizeIndex) ->
                        newWidget(kind, 4 << sizeIndex, kinds.get(kind), kind < 7 ? null : providers.get(kind - 7))).show()).show();
    }

    private void newWidget(int kind, int size, String name, AppWidgetProviderInfo provider) {
        if (provider != null) {
            int id = appWidgetHost.allocateAppWidgetId();
            ItemWidgetSystem item = new ItemWidgetSystem(id, size, name, provider.provider.getPackageName(), provider.provider.getClassName());
            // If binding is not already allowed, the system bind screen asks the user, and the
            // widget is placed only if the user accepts.
            if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(id, provider.provider)) place(item);
            else forResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider), data -> place(item));
        } else if (kind == 3) {
            forResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), data -> {
                // The picked image is copied into app storage under a time-stamped name, so the
                // widget keeps its own copy.
                File file = new File(getFilesDir(), "photo" + System.currentTimeMillis());
                SaveUtils.writeToFileFromContentUri(this, file, data.getData());
                place(new ItemWidgetPhoto(kind, size, name, file.getPath()));
            });
        } else if (kind == 6 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Without contacts permission, the same call is retried after the user grants it.
            onGranted = () -> newWidget(kind, size, name, null);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else if (kind == 6) {
            ItemWidgetContact item = new ItemWidgetContact(kind, size, name);
            // Names and numbers are read sorted by display name, and a missing cursor adds
            // nothing.
            try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME)) {
                while (cursor != null && cursor.moveToNext()) item.addItemContact(new ItemContact(cursor.getString(0), cursor.getString(1)));
            }
            item.subList();
            place(item);
        } else {
            // The built-in kinds are 0 clock, 1 calendar, 2 battery, 4 colour clock, and any other
            // index weather.
            place(kind == 0 ? new ItemWidgetClock(kind, size, name) : kind == 1 ? new ItemWidgetCalendar(kind, size, name)
                    : kind == 2 ? new ItemWidgetBattery(kind, size, name) : kind == 4 ? new ItemWidgetColorClock(kind, size, name)
                    : new ItemWidgetWeather(kind, size, name));
        }
    }

    private void place(ItemWidget item) {
        if (!pageAppsView.addWidget(item)) {
            // When there is no room, the new system widget's id is deleted so it is not left
            // allocated, and a notice is shown.
            if (item instanceof ItemWidgetSystem) delWidgetSystemWithRemoveApp((int) item.getId());
            new DialogNotification(this, getString(R.string.add_widget), getString(R.string.no_room), null).show();
        }
    }

    private void forResult(Intent intent, Consumer<Intent> then) {
        onResult = then;
        // Every request uses code 1, and onResult stands for the latest one.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK runs the step, so a cancelled pick or refused bind adds nothing.
        if (resultCode == RESULT_OK) onResult.accept(data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored step runs only when the first permission asked for is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onGranted.run();
    }

    private void widgetMenu(BaseView view) {
        ItemWidget item = (ItemWidget) view.getApps();
        new AlertDialog.Builder(this).setTitle(item.getLabel()).setItems(R.array.widget_menu, (dialog, which) -> {
            if (which == 0) {
                // A rename updates both the item and the label shown on the page.
                new DialogRenameWidget(this, item.getLabel(), name -> {
                    item.setName(name);
                    view.updateLabel();
                }).show();
            } else {
                new DialogRemoveWidget(this, item.getLabel(), getString(R.string.remove_widget), getString(R.string.remove), new DialogResult() {
                    @Override
                    public void onAction() {
                        pageAppsView.removeWidget(item.getId());
                        // A removed system widget also gives its id back to the host.
                        if (item instanceof ItemWidgetSystem) delWidgetSystemWithRemoveApp((int) item.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host listens for widget updates only between onStart and onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The layout is saved on every pause, so edits survive if the process is killed in the
        // background.
        myDatabase.saveApps(pageAppsView.getArrLauncher());
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered for both filters.
        unregisterReceiver(receiver);
    }

    /**
     * The id is bound to its provider again when the system lost the binding.
     */
    @Override
    public void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem) {
        ItemWidgetSystem item = (ItemWidgetSystem) viewWidgetSystem.getApps();
        int id = (int) item.getId();
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        if (manager.getAppWidgetInfo(id) == null) {
            // This tries to rebind only when the manager no longer knows the id. The host view is
            // then built from whatever info the manager now holds.
            manager.bindAppWidgetIdIfAllowed(id, new ComponentName(item.getPkg(), item.getClassName()));
        }
        viewWidgetSystem.setAppWidgetHostView((ViewWidgetSystem.HostView) appWidgetHost.createView(this, id, manager.getAppWidgetInfo(id)));
    }

    @Override
    public void delWidgetSystemWithRemoveApp(int widgetId) {
        appWidgetHost.deleteAppWidgetId(widgetId);
    }

    /**
     * The folder takes the tint of the theme (the system wallpaper cannot be read).
     */
    @Override
    public void getBgFolder(ViewApp viewApp) {
        viewApp.changeTheme(MyShare.getTheme(this));
    }
}
