package com.dortanix.widget.ui.main;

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
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;

import java.util.ArrayList;

/**
 * The home screen: one page of the saved items and then the launchable apps not on it yet, kept in
 * step with installs, removals, the clock, the screen and the settings, and saved when it pauses.
 */
public class MainActivity extends AppCompatActivity implements ItemTouchResult {
    public PageAppsView pageAppsView;
    public MyDatabase myDatabase;
    public AppWidgetHost appWidgetHost;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (!replacing) pageAppsView.removeApp(pkg);
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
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
        appWidgetHost = new AppWidgetHost(this, 1024) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                return new ViewWidgetSystem.HostView(context);
            }
        };
        pageAppsView = new PageAppsView(this);
        pageAppsView.setItemTouchResult(0, this);
        // As many rows of cells (24.4% of the width tall) as fit between margins of 6.4% of the width.
        int rows = (int) ((dm.heightPixels - dm.widthPixels * 12.8f / 100) / (dm.widthPixels * 24.4f / 100));
        pageAppsView.setRow(rows);
        pageAppsView.setPageApps(1, 0, 0);
        setContentView(pageAppsView);

        myDatabase = new MyDatabase(this);
        ArrayList<ItemApplication> apps = launchableApps(null);
        pageAppsView.setupApp(myDatabase.getApps(), apps);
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
        for (IntentFilter filter : new IntentFilter[]{packages, others}) {
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, filter);
        }
    }

    /**
     * setupApp puts the saved views back where they were; the grid learns which cells they cover
     * (cells past the grid, saved on another screen, are left out).
     */
    private void holdRestoredCells(float w) {
        int[][] matrix = pageAppsView.getMatrixApp();
        for (BaseView view : pageAppsView.getArrLauncher()) {
            int size = view.getApps().getSizeView();
            int x = Math.round((view.getTranX() - w * 4 / 100) / (w * 23 / 100));
            int y = Math.round((view.getTranY() - w * 6.4f / 100) / (w * 24.4f / 100));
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
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            apps.add(new ItemApplication(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }

    private void showNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(MyShare.isShowNavi(this) ? 0
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
