/*
 * Lays out one launcher page of app icons, folders and widgets on a grid four columns wide, and
 * keeps an occupancy matrix in step with where the views sit. Items carry a size code: 1 for one
 * cell, 4 for a 2x2 block, 8 for a 4x2 block and 16 for a 4x4 block. setInMatrix writes that code
 * into each cell the item covers, so a cell shows both that it is taken and by what size. Items
 * come in through addItem or addWidget, which check for room and place them, or through the
 * database paths, which attach views at cell size and let setupApp apply saved coordinates. Drag
 * hovering in onChangeItem and removals clear the cells of smaller items and repack those items in
 * arrLauncher order through reorganizeApps or reorganizeWidget, so larger blocks keep their place.
 * Cell geometry comes from the screen width: 23% per column, 24.4% per row, a 4% left offset, and
 * marTop plus 6.4% from the top.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.HapticFeedbackConstants;
import android.view.animation.LinearInterpolator;

import com.dortanix.widget.R;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.view.page.app.ViewWidgetClock;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The page fields used below (page, allPage, pageShow, marTop, screenOn and status) are inherited
 * from PageView, not declared here.
 */
public class PageAppsView extends PageView {
    /**
     * Views placed on this page. Their order decides which item gets the first free cell when
     * reorganizeApps or reorganizeWidget repack, and sortView reorders the list after drag moves.
     */
    public final ArrayList<BaseView> arrLauncher = new ArrayList<>();
    /**
     * Occupancy grid indexed [column][row]: 0 means empty, and any other value is the size code of
     * the item covering that cell, as written by setInMatrix. It starts null, and setRow or
     * setMatrixApp must assign it before anything is placed.
     */
    public int[][] matrixApp;
    /**
     * The view being dragged, set by addViewDrag and cleared by removeViewDrag. onChangeItem
     * returns early while it is null, and reorganizeWidget reads it without a check.
     */
    public BaseView viewDrag;
    /**
     * Callback handed to every view created here; it is also told when system widgets are added or
     * deleted, and it receives each new folder view.
     */
    public ItemTouchResult itemTouchResult;

    public PageAppsView(Context context) {
        super(context);
    }

    /**
     * Attaches a view to the page and gives it the first place it fits. A widget goes straight to
     * the block found by getLocEmptyWidget; any other view takes the first empty cell in row-major
     * order whose position setLocationView accepts. Callers check for room first with
     * checkEmptyBox, except addViewDrag.
     */
    private void addItem(BaseView view) {
        view.setItemTouchResult(itemTouchResult);
        arrLauncher.add(view);
        // For a widget this is the top-left cell of the first free block, or (0, 0) when none is
        // found.
        int[] point = getLocEmptyWidget(view.getApps().getSizeView());
        if (view instanceof ViewWidget) {
            setLocationView(point[0], point[1], view, true);
        } else {
            // Rows are outer and columns inner, so cells fill left to right across a row before
            // moving down: on an empty grid the first 1x1 lands at (0, 0) and the next at (1, 0).
            for (int j = 0; j < matrixApp[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (matrixApp[i][j] == 0) {
                        // setLocationView can refuse a cell that breaks the item's alignment rule,
                        // so the scan continues until a cell is accepted; a 1x1 is accepted at the
                        // first empty cell.
                        if (setLocationView(i, j, view, true)) {
                            return;
                        }
                    }
                }
            }
        }
    }
    /**
     * Rebuilds a saved app or folder: the item decides the view class, the view is attached at its
     * cell size, and setupApp then moves it to the saved coordinates. No matrix cell is marked
     * here.
     */
    private BaseView addItemWithDatabase(BaseItem baseItem) {
        BaseView baseView = null;
        if (baseItem instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) baseItem;
            // appIconChange selects the icon view: 1 gives ViewAppClock, 2 gives ViewAppCalendar,
            // and any other value gives the plain ViewApp. makeViewApp and the public addItem
            // apply the same mapping.
            if (itemApplication.getAppIconChange() == 1) {
                baseView = new ViewAppClock(getContext());
            } else if (itemApplication.getAppIconChange() == 2) {
                baseView = new ViewAppCalendar(getContext());
            } else {
                baseView = new ViewApp(getContext());
            }
        } else if (baseItem instanceof ItemWidget) {
            baseView = new ViewWidget(getContext());
        }

        // Any item that is neither an ItemApplication nor an ItemWidget gets a plain ViewApp.
        if (baseView == null) {
            baseView = new ViewApp(getContext());
        }
        baseView.setApps(baseItem);
        baseView.setItemTouchResult(itemTouchResult);
        arrLauncher.add(baseView);
        addViewWithDatabase(baseView);
        return baseView;
    }
    /**
     * Attaches the view with pixel dimensions taken from its size code and leaves its position and
     * the matrix alone. With a screen width of 1080, a cell is 248 by 263 pixels, so a size 4 view
     * gets 496 by 526 and a size 8 view gets 992 by 526.
     */
    private void addViewWithDatabase(BaseView baseView) {
        int widthItem = (int) (getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F);
        int heightItem = (int) (getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F);

        int pixelWidth = 0;
        int pixelHeight = 0;
        BaseItem baseItem = baseView.getApps();
        if (baseItem.getSizeView() == 1) {
            pixelWidth = widthItem;
            pixelHeight = heightItem;
        } else if (baseItem.getSizeView() == 4) {
            pixelWidth = widthItem * 2;
            pixelHeight = heightItem * 2;
        } else if (baseItem.getSizeView() == 8) {
            pixelWidth = widthItem * 4;
            pixelHeight = heightItem * 2;
        } else if (baseItem.getSizeView() == 16) {
            pixelWidth = widthItem * 4;
            pixelHeight = heightItem * 4;
        } else {
            // Any other size code returns before addView, so the view is not attached as a child.
            return;
        }

        addView(baseView, pixelWidth, pixelHeight);
    }

    /**
     * Swaps the widget found at cell (x, y) into the dragged widget's stored cell, using the
     * dragged view's current translation as its new pixel position. The dragged item must be an
     * ItemWidget, and only the first widget stored at (x, y) moves. The caller then moves the
     * dragged widget itself with setLocationView.
     */
    private void changeLocWidget(int x, int y) {
        int tx = ((ItemWidget) viewDrag.getApps()).getLocX();
        int ty = ((ItemWidget) viewDrag.getApps()).getLocY();
        for (BaseView baseView : arrLauncher) {
            if (!(baseView.getApps() instanceof ItemWidget)) {
                continue;
            }
            ItemWidget item = (ItemWidget) baseView.getApps();
            // Matches on the stored top-left cell, which setLocationView and the repack passes
            // record for widgets.
            if (item.getLocX() == x && item.getLocY() == y) {
                item.setLoc(tx, ty);
                // The dragged view's translation is read before onChangeItem calls setLocationView
                // on it, so the call order there matters.
                baseView.setLocation(viewDrag.getTranX(), viewDrag.getTranY(), true);
                break;
            }
        }

    }

    private void checkMatrix() {
        StringBuilder a = new StringBuilder("a" + "\n");
        for (int j = 0; j < matrixApp[0].length; j++) {
            a.append("[");
            for (int i = 0; i < 4; i++) {
                a.append(matrixApp[i][j]).append(" ");
            }
            a.append("]").append("\n");
        }
    }

    /**
     * Whether the w x h block from cell (x, y) lies on the grid with every cell empty.
     */
    private boolean isEmptyBlock(int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                // Columns past index 3 and rows past the last count as occupied, so a block
                // hanging off the grid is rejected: on a five-row grid, isEmptyBlock(2, 4, 2, 2)
                // fails at row 5.
                if (i > 3 || j >= matrixApp[0].length || matrixApp[i][j] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when loc equals any listed value; onChangeItem uses it to map a hovered cell to the 2x2
     * block that contains it.
     */
    private boolean checkPos(int loc, int... arr) {
        for (int a : arr) {
            if (loc == a) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the top-left cell of the first free block for a widget of the given size, trying block
     * starts on even rows only. Size 4 tries column pairs 0-1 and then 2-3 on each row pair, and
     * size 8 needs a whole row pair. Any other size needs a full-width block starting at row 0 or
     * 2, whose height depends on the row count. Out-of-range reads are caught, and (0, 0) is
     * returned when nothing is found.
     */
    private int[] getLocEmptyWidget(int size) {
        try {
            if (size == 4) {
                // j stops one short of the last row so that j + 1 exists; on a six-row grid the
                // starts tried are (0,0), (2,0), (0,2), (2,2), (0,4) and (2,4), in that order.
                for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                    for (int i = 0; i < 2; i++) {
                        if (matrixApp[i * 2][j] == 0 && matrixApp[i * 2 + 1][j] == 0 && matrixApp[i * 2][j + 1] == 0 && matrixApp[i * 2 + 1][j + 1] == 0) {
                            return new int[]{i * 2, j};
                        }
                    }
                }
            } else if (size == 8) {
                for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0) {
                        return new int[]{0, j};
                    }
                }
            } else {
                // Only rows 0 and 2 are tried as starts. A six-row grid tests four full rows from
                // the start, a five-row grid tests three, and any other grid tests two.
                for (int j = 0; j < 3; j += 2) {
                    if (matrixApp[0].length == 6) {
                        if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0 && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0 && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0 && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0) {
                            return new int[]{0, j};
                        }
                    } else if (matrixApp[0].length == 5) {
                        if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0 && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0) {
                            return new int[]{0, j};
                        }
                    } else {
                        // With fewer than four rows, j = 2 reads past the end; this inner catch
                        // drops just that start.
                        try {
                            if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0) {
                                return new int[]{0, j};
                            }
                        } catch (IndexOutOfBoundsException ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no block is free or a read failed; addItem then places the widget at (0,
        // 0).
        return new int[]{0, 0};
    }

    /**
     * Builds the icon view for an application with the same appIconChange mapping as addItem,
     * wired to the shared callback.
     */
    private ViewApp makeViewApp(ItemApplication itemApplication) {
        ViewApp viewApp = itemApplication.getAppIconChange() == 1 ? new ViewAppClock(getContext()) : itemApplication.getAppIconChange() == 2 ? new ViewAppCalendar(getContext()) : new ViewApp(getContext());
        viewApp.setItemTouchResult(itemTouchResult);
        viewApp.setApps(itemApplication);
        return viewApp;
    }

    /**
     * Starts the removal animation for a view. The view leaves arrLauncher at once, so the
     * backward loops in hideApp, removeApp and removeWidget keep valid indices, and the empty
     * check in removeViewAndReorganize sees the page without it. The child view and its matrix
     * cells stay until the 300 ms shrink-and-fade ends.
     */
    private void onAnimEndView(BaseView baseView) {
        arrLauncher.remove(baseView);
        baseView.onCancelAnim();
        // Centres the pivot, overriding any pivot set earlier, so the scale-down closes toward the
        // middle of the view.
        baseView.setPivotX(baseView.getWidth() / 2);
        baseView.setPivotY(baseView.getHeight() / 2);
        // Freeing the cells and repacking wait for this end action; until then, other passes no
        // longer find the view in arrLauncher, but its cells are still marked.
        baseView.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).withEndAction(() -> removeViewAndReorganize(baseView)).start();
    }

    /**
     * Clears the cells of a block placed with top-left (x, y). The stacked size tests mirror
     * setInMatrix, so a size 8 block clears its 2x2 part and then columns x+2 and x+3 on the same
     * two rows.
     */
    private void resetInMatrix(int x, int y, int size) {
        try {
            // A value of -1 in either coordinate means nothing is cleared.
            if (x != -1 && y != -1) {
                matrixApp[x][y] = 0;
                if (size >= 4) {
                    matrixApp[x + 1][y] = 0;
                    matrixApp[x][y + 1] = 0;
                    matrixApp[x + 1][y + 1] = 0;
                }
                if (size >= 8) {
                    matrixApp[x + 2][y] = 0;
                    matrixApp[x + 3][y] = 0;
                    matrixApp[x + 2][y + 1] = 0;
                    matrixApp[x + 3][y + 1] = 0;
                }
                if (size >= 16) {
                    matrixApp[x][y + 2] = 0;
                    matrixApp[x + 1][y + 2] = 0;
                    matrixApp[x + 2][y + 2] = 0;
                    matrixApp[x + 3][y + 2] = 0;

                    matrixApp[x][y + 3] = 0;
                    matrixApp[x + 1][y + 3] = 0;
                    matrixApp[x + 2][y + 3] = 0;
                    matrixApp[x + 3][y + 3] = 0;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the size code into each cell of the block with top-left (x, y). The thresholds stack:
     * 4 fills a 2x2, 8 adds two more columns to make 4x2, and 16 adds two more rows to make 4x4.
     * Sizes 8 and 16 therefore need x = 0, which setLocationView enforces.
     */
    private void setInMatrix(int x, int y, int value) {
        try {
            matrixApp[x][y] = value;
            if (value >= 4) {
                matrixApp[x + 1][y] = value;
                matrixApp[x][y + 1] = value;
                matrixApp[x + 1][y + 1] = value;
            }
            if (value >= 8) {
                matrixApp[x + 2][y] = value;
                matrixApp[x + 3][y] = value;
                matrixApp[x + 2][y + 1] = value;
                matrixApp[x + 3][y + 1] = value;
            }
            if (value >= 16) {
                matrixApp[x][y + 2] = value;
                matrixApp[x + 1][y + 2] = value;
                matrixApp[x + 2][y + 2] = value;
                matrixApp[x + 3][y + 2] = value;

                matrixApp[x][y + 3] = value;
                matrixApp[x + 1][y + 3] = value;
                matrixApp[x + 2][y + 3] = value;
                matrixApp[x + 3][y + 3] = value;
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Moves a view to cell (indexX, indexY), marks its block in the matrix and, when addView is
     * true, attaches the view at its cell size. Widgets must start on aligned cells, and on
     * success their stored cell is updated; false means the view was not moved. Cells are written
     * without checking that they are empty, so callers check for room first.
     */
    private boolean setLocationView(int indexX, int indexY, BaseView baseView, boolean addView) {
        float widthApp = getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F;
        float heightApp = getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F;

        // With a width of 1080 and cell (2, 1), transX = 43.2 + 2 x 248.4 = 540 and transY =
        // marTop + 69.12 + 263.52 = marTop + 332.64.
        float transX = getResources().getDisplayMetrics().widthPixels * 4.0F / 100.0F + indexX * (widthApp);
        float transY = marTop + getResources().getDisplayMetrics().widthPixels * 6.4F / 100.0F + indexY * (heightApp);

        int pixelWidth = 0;
        int pixelHeight = 0;

        BaseItem baseItem = baseView.getApps();
        // A 1x1 needs no alignment and returns early without recording a stored cell, unlike the
        // block branches below.
        if (baseItem.getSizeView() == 1) {
            setInMatrix(indexX, indexY, baseItem.getSizeView());
            pixelWidth = (int) widthApp;
            pixelHeight = (int) heightApp;
            if (addView) {
                addView(baseView, pixelWidth, pixelHeight);
            }
            baseView.setLocation(transX, transY, false);
            return true;
        } else if (baseItem.getSizeView() == 4) {
            // A 2x2 must start on an even column and an even row, and not on the last row, so that
            // its second row exists.
            if (indexX % 2 == 0 && indexY % 2 == 0 && indexY < matrixApp[0].length - 1) {
                setInMatrix(indexX, indexY, baseItem.getSizeView());
                pixelWidth = (int) widthApp * 2;
                pixelHeight = (int) heightApp * 2;
                if (addView) {
                    addView(baseView, pixelWidth, pixelHeight);
                }
            } else {
                return false;
            }
        } else if (baseItem.getSizeView() == 8) {
            // A 4x2 spans the full width, so it must start in column 0 on an even row that is not
            // the last.
            if (indexX == 0 && indexY % 2 == 0 && indexY < matrixApp[0].length - 1) {
                setInMatrix(indexX, indexY, baseItem.getSizeView());
                pixelWidth = (int) widthApp * 4;
                pixelHeight = (int) heightApp * 2;
                if (addView) {
                    addView(baseView, pixelWidth, pixelHeight);
                }
            } else {
                return false;
            }
        } else if (baseItem.getSizeView() == 16) {
            // A 4x4 needs three rows below its start: on a six-row grid only rows 0 and 2 pass.
            if (indexX == 0 && indexY % 2 == 0 && indexY < matrixApp[0].length - 3) {
                setInMatrix(indexX, indexY, baseItem.getSizeView());
                pixelWidth = (int) widthApp * 4;
                pixelHeight = (int) heightApp * 4;
                if (addView) {
                    addView(baseView, pixelWidth, pixelHeight);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        // Only sizes 4, 8 and 16 reach here, and the cast requires their items to be ItemWidget.
        baseView.setLocation(transX, transY, false);
        ((ItemWidget) baseView.getApps()).setLoc(indexX, indexY);

        return true;
    }

    /**
     * Orders arrLauncher by size code, largest first, then by getLoc ascending within a size. For
     * example, sizes 1 (loc 5), 4 and 1 (loc 2) come out as 4, 1 (loc 2), 1 (loc 5), which sets
     * the order for the next repack.
     */
    private void sortView() {
        Collections.sort(arrLauncher, (o1, o2) -> {
            if (o1.getApps().getSizeView() == o2.getApps().getSizeView()) {
                return o1.getLoc() - o2.getLoc();
            } else {
                return o2.getApps().getSizeView() - o1.getApps().getSizeView();
            }
        });
    }

    /**
     * Acts only when allPage exceeds 3: it forwards to PageView and, if status is RING, calls
     * onRing on every item when state is within one page of this page, or cancels item animations
     * otherwise. Otherwise nothing happens, not even the superclass call.
     */
    @Override
    public void action(int state, int positionPage) {
        if (allPage > 3) {
            super.action(state, positionPage);
            if (this.status != StatusView.RING) {
                return;
            }
            if (Math.abs(state - this.page) < 2) {
                for (BaseView base : arrLauncher) {
                    base.onRing();
                }
            } else {
                for (BaseView base : arrLauncher) {
                    base.onCancelAnim();
                }
            }
        }
    }
    /**
     * Builds a view for a new item, sets its label colour from the stored preference, and places
     * it only if checkEmptyBox finds room. The view is returned whether or not it was placed.
     */
    public BaseView addItem(BaseItem baseItem) {
        BaseView viewIcon = null;
        if (baseItem instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) baseItem;
            if (itemApplication.getAppIconChange() == 1) {
                viewIcon = new ViewAppClock(getContext());
            } else if (itemApplication.getAppIconChange() == 2) {
                viewIcon = new ViewAppCalendar(getContext());
            } else {
                viewIcon = new ViewApp(getContext());
            }
        } else if (baseItem instanceof ItemWidget) {
            viewIcon = new ViewWidget(getContext());
        }

        if (viewIcon == null) {
            viewIcon = new ViewApp(getContext());
        }
        viewIcon.setApps(baseItem);
        viewIcon.changeLabelColor(MyShare.getColorLabel(getContext()));
        if (checkEmptyBox(baseItem.getSizeView())) {
            addItem(viewIcon);
        }

        return viewIcon;
    }

    /**
     * Records the dragged view for onChangeItem and, if the view is not yet on this page, places
     * it at the first free spot through addItem, without a room check.
     */
    @Override
    public void addViewDrag(BaseView view) {
        this.viewDrag = view;
        if (indexOfChild(view) == -1) {
            addItem(view);
        }
    }

    /**
     * Adds a new widget at the first free block. Returns false when checkEmptyBox finds no room,
     * and true otherwise. After placement, the device gives long-press haptic feedback, and a
     * system widget is reported to the callback.
     */
    public boolean addWidget(ItemWidget itemWidget) {
        if (!checkEmptyBox(itemWidget.getSizeView())) {
            return false;
        }


        ViewWidget viewWidget = null;
        // Calendar, battery, photo and colour clock widgets share ViewWidgetBitmap; clock,
        // weather, system and contact widgets each have their own view class. Other widget types
        // get no view.
        if (itemWidget instanceof ItemWidgetCalendar) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else if (itemWidget instanceof ItemWidgetBattery) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else if (itemWidget instanceof ItemWidgetPhoto) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else if (itemWidget instanceof ItemWidgetColorClock) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else if (itemWidget instanceof ItemWidgetClock) {
            viewWidget = new ViewWidgetClock(getContext());
        } else if (itemWidget instanceof ItemWidgetWeather) {
            viewWidget = new ViewWidgetWeather(getContext());
        } else if (itemWidget instanceof ItemWidgetSystem) {
            viewWidget = new ViewWidgetSystem(getContext());
        } else if (itemWidget instanceof ItemWidgetContact) {
            viewWidget = new ViewWidgetContact(getContext());
        }

        if (viewWidget != null) {
            viewWidget.setApps(itemWidget);
            viewWidget.screenOnOff(true);
            addItem(viewWidget);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (itemWidget instanceof ItemWidgetSystem) {
                itemTouchResult.updateWidgetSystem((ViewWidgetSystem) viewWidget);
            }
        }
        return true;
    }

    /**
     * Restores a saved widget with the same view mapping as addWidget, but attaches it through
     * addViewWithDatabase, so no cell is chosen or marked and setupApp applies the saved
     * coordinates. Returns null when there is no room or the type has no view, and setupApp then
     * skips the entry.
     */
    public ViewWidget addWidgetWithDatabase(ItemWidget itemWidget) {
        ViewWidget viewWidget = null;
        if (checkEmptyBox(itemWidget.getSizeView())) {
            if (itemWidget instanceof ItemWidgetCalendar) {
                viewWidget = new ViewWidgetBitmap(getContext());
            } else if (itemWidget instanceof ItemWidgetBattery) {
                viewWidget = new ViewWidgetBitmap(getContext());
            } else if (itemWidget instanceof ItemWidgetPhoto) {
                viewWidget = new ViewWidgetBitmap(getContext());
            } else if (itemWidget instanceof ItemWidgetColorClock) {
                viewWidget = new ViewWidgetBitmap(getContext());
            } else if (itemWidget instanceof ItemWidgetClock) {
                viewWidget = new ViewWidgetClock(getContext());
            } else if (itemWidget instanceof ItemWidgetWeather) {
                viewWidget = new ViewWidgetWeather(getContext());
            } else if (itemWidget instanceof ItemWidgetSystem) {
                viewWidget = new ViewWidgetSystem(getContext());
            } else if (itemWidget instanceof ItemWidgetContact) {
                viewWidget = new ViewWidgetContact(getContext());
            }
            if (viewWidget != null) {
                viewWidget.setApps(itemWidget);
                viewWidget.screenOnOff(true);
                viewWidget.setItemTouchResult(itemTouchResult);
                arrLauncher.add(viewWidget);
                addViewWithDatabase(viewWidget);
                if (itemWidget instanceof ItemWidgetSystem) {
                    itemTouchResult.updateWidgetSystem((ViewWidgetSystem) viewWidget);
                }
            }
        }

        return viewWidget;
    }

    /**
     * Passes the bitmap, this page's position and the offsets to each folder view's makeBgFolder,
     * but only when this page is within one page of the page shown.
     */
    public void changeBgFolder(Bitmap bitmap, float offset, int wallpaperOffsetForChildEnabled) {
        if (Math.abs(this.page - this.pageShow) < 2) {
            for (BaseView baseView : arrLauncher) {
                BaseItem baseItem = baseView.getApps();
                if (baseView instanceof ViewApp) {
                    if (baseItem instanceof ItemFolder) {
                        ((ViewApp) baseView).makeBgFolder(bitmap, this.page, this.allPage, offset, wallpaperOffsetForChildEnabled);
                    }
                }
            }
        }
    }
    /**
     * Applies a new icon to the application with this package and class. Because appIconChange
     * selects the view class, the old view is replaced by one from makeViewApp at the same
     * arrLauncher index and translation. Its cell stays marked, since the new view takes the same
     * cell. Folders holding the app rebuild their icon instead. An exception is swallowed and ends
     * the loop.
     */
    public void changeIcon(int type, String pkg, String className, String path) {
        try {
            for (BaseView baseView : arrLauncher) {
                if (baseView.getApps() instanceof ItemApplication) {
                    ItemApplication itemApplication = (ItemApplication) baseView.getApps();
                    if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                        itemApplication.setPathIcon(path);
                        itemApplication.setAppIconChange(type);
                        int index = arrLauncher.indexOf(baseView);
                        arrLauncher.remove(baseView);
                        removeView(baseView);
                        ViewApp viewApp = makeViewApp(itemApplication);
                        arrLauncher.add(index, viewApp);
                        viewApp.setLocation(baseView.getTranX(), baseView.getTranY(), false);
                        addView(viewApp, (int) (getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F), (int) (getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F));
                        // The list was just changed, so the for-each loop must stop here; another
                        // iteration would throw ConcurrentModificationException.
                        break;
                    }
                } else if (baseView.getApps() instanceof ItemFolder) {
                    ItemFolder itemFolder = (ItemFolder) baseView.getApps();
                    // Each folder that reports a change rebuilds its icon; the loop does not stop
                    // at folders.
                    if (itemFolder.changePathIcon(type, pkg, className, path)) {
                        ((ViewApp) baseView).makeIconFolder();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Sets a custom label on the first application view matching package and class, then returns.
     * Folders met before that view pass the change on to their contents.
     */
    public void changeLabel(String pkg, String className, String label) {
        try {
            for (BaseView baseView : arrLauncher) {
                if (baseView.getApps() instanceof ItemApplication) {
                    ItemApplication item = (ItemApplication) baseView.getApps();
                    if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                        item.setLabelChange(label);
                        baseView.updateLabel();
                        return;
                    }
                } else if (baseView.getApps() instanceof ItemFolder) {
                    ItemFolder itemFolder = (ItemFolder) baseView.getApps();
                    itemFolder.changeLabel(pkg, className, label);
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Reads the label colour once and applies it to every view.
     */
    public void changeLabelColor() {
        int color = MyShare.getColorLabel(getContext());
        for (BaseView baseView : arrLauncher) {
            baseView.changeLabelColor(color);
        }
    }
    /**
     * Every ViewApp, folder views included, receives the package and count; any filtering is left
     * to the view.
     */
    public void changeNotification(String pkg, int number) {
        for (BaseView baseView : arrLauncher) {
            if (!(baseView instanceof ViewApp)) continue;
            ViewApp viewApp = (ViewApp) baseView;
            viewApp.changeNotification(pkg, number);
        }
    }

    /**
     * Folder views and contact widgets are the only items re-themed; the flag comes from
     * MyShare.getTheme.
     */
    @Override
    public void changeTheme() {
        try {
            boolean isBlack = MyShare.getTheme(getContext());
            for (BaseView baseView : arrLauncher) {
                if (baseView instanceof ViewApp && baseView.getApps() instanceof ItemFolder) {
                    ((ViewApp) baseView).changeTheme(isBlack);
                } else if (baseView instanceof ViewWidgetContact) {
                    ((ViewWidgetContact) baseView).changeTheme(isBlack);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports whether an item of this size could fit somewhere. Blocks start on even rows only, as
     * getLocEmptyWidget places them; for size 4, both column pairs (0-1 and 2-3) are examined. Any
     * size other than 1, 4 or 8 is treated as 4x4.
     */
    public boolean checkEmptyBox(int size) {
        try {
            // A single free cell anywhere is enough for a 1x1.
            if (size == 1) {
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < matrixApp[i].length; j++) {
                        if (matrixApp[i][j] == 0) {
                            return true;
                        }
                    }
                }
            } else if (size == 4) {
                // j stays below the last row so that j + 1 exists: on a five-row grid, starts are
                // tried at rows 0 and 2, never 4.
                for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                    for (int i = 0; i < 4; i += 2) {
                        if (isEmptyBlock(i, j, 2, 2)) {
                            return true;
                        }
                    }
                }
            } else if (size == 8) {
                for (int j = 0; j < matrixApp[0].length - 1; j += 2) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0) {
                        return true;
                    }
                }
            } else {
                // The bound leaves room for the tallest test: six rows try starts 0 and 2, five or
                // four rows try only start 0, and fewer rows try nothing, so the method returns
                // false.
                for (int j = 0; j < matrixApp[0].length - 3; j += 2) {
                    if (matrixApp[0].length == 6) {
                        if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0 && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0 && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0 && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0) {
                            return true;
                        }
                    } else if (matrixApp[0].length == 5) {
                        if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0 && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0) {
                            return true;
                        }
                    } else if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 && matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Calls setScrollEna(true) on the host view of every system widget on the page.
     */
    public void disTouchWidgetSystem() {
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) baseView).getAppWidgetHostView().setScrollEna(true);
            }
        }
    }

    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    /**
     * Counts free cells; a 2x2 widget takes four of them, so the count is not a count of free
     * slots for any item size.
     */
    public int getEmptyBox() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrixApp[i].length; j++) {
                if (matrixApp[i][j] == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the array itself, so a caller's writes change this page's occupancy directly.
     */
    public int[][] getMatrixApp() {
        return matrixApp;
    }

    /**
     * Removes every icon for the given package and class. Walking from the end keeps lower indices
     * valid while onAnimEndView drops entries. Folders remove the app from their contents, and a
     * system widget whose package matches, whatever the class, is reported to the callback by id
     * and animated out.
     */
    @Override
    public void hideApp(String pkg, String className) {
        try {
            for (int i = arrLauncher.size() - 1; i >= 0; i--) {
                BaseItem baseApps = arrLauncher.get(i).getApps();
                if (baseApps instanceof ItemApplication) {
                    ItemApplication itemApplication = (ItemApplication) baseApps;
                    if (!pkg.equals(itemApplication.getPkg()) || !className.equals(itemApplication.getClassName())) continue;
                    onAnimEndView(arrLauncher.get(i));
                } else if (baseApps instanceof ItemFolder) {
                    ViewApp folder = (ViewApp) arrLauncher.get(i);
                    folder.removeAppInFolder(pkg, className);
                } else if (baseApps instanceof ItemWidgetSystem) {
                    ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) baseApps;
                    if (!itemWidgetSystem.getPkg().equals(pkg)) continue;
                    // The widget id is a long and is narrowed to int for the callback.
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) itemWidgetSystem.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isEmpty() {
        return arrLauncher.size() == 0;
    }

    /**
     * Runs as the end action of the removal animation. The leaving item's cells are freed; if the
     * page is now empty there is nothing to repack, otherwise the rest of the items move up.
     */
    public void removeViewAndReorganize(BaseView baseView) {
        removeView(baseView);

        if (baseView instanceof ViewApp) {
            // For an icon, resetMatrix clears every cell whose code is at most the icon's size;
            // for a 1x1 that frees all 1x1 cells, and the repack below puts the remaining icons
            // back.
            resetMatrix(baseView.getApps().getSizeView());
        } else if (baseView.getApps() instanceof ItemWidget) {
            ItemWidget itemWidget = (ItemWidget) baseView.getApps();
            // For a widget, its own block is cleared, then every cell with a smaller code, so all
            // smaller items are repacked around the larger blocks that stay. Removing a 4x2, for
            // example, frees its eight cells plus every 1x1 and 2x2 cell.
            resetInMatrix(itemWidget.getLocX(), itemWidget.getLocY(), itemWidget.getSizeView());
            resetMatrixWithoutSize(baseView.getApps().getSizeView());
        }

        // Once the view is removed, we update the locations.
        if (arrLauncher.size() == 0) {
            return;
        }
        // The removed item is already out of arrLauncher, so the baseItem identity skip never
        // matches it; 1x1 items and items smaller than it are repacked.
        reorganizeApps(baseView.getApps());
    }

    /**
     * Rearranges the page while a drag hovers over cell index loc, counted row by row with four
     * cells per row. A 1x1 moves to the hovered cell, a 2x2 to the aligned block containing it,
     * and a 4x2 or 4x4 to a row band. A same-sized widget already there swaps places with it;
     * smaller items are cleared and repacked around the new position, then arrLauncher is sorted.
     * Nothing happens without a dragged view on this page.
     */
    @Override
    public void onChangeItem(int loc) {
        if (viewDrag == null || indexOfChild(viewDrag) == -1) {
            return;
        }

        if (viewDrag.getApps().getSizeView() == 1) {
            // For example, loc 9 gives column 1, row 2.
            int x = loc % 4;
            int y = loc / 4;
            // Only an empty cell or one holding a 1x1 accepts the icon; a cell covered by a widget
            // leaves everything as it is.
            if (matrixApp[x][y] <= 1) {
                // All 1x1 cells are freed first, so the icon can take the target and the others
                // can be repacked around it.
                resetMatrix(1);
                setLocationView(x, y, viewDrag, false);
                // The first repack skips the dragged item, which already holds its target cell.
                reorganizeApps(viewDrag.getApps());
                sortView();
                // The second pass clears and repacks every 1x1 in sorted order, the dragged icon
                // included, so its final cell follows from its place in that order.
                resetMatrix(1);
                reorganizeApps(null);
            }
            return;
        } else if (viewDrag.getApps().getSizeView() == 4) {
            // Each group lists the four cells of one 2x2 block: 0, 1, 4 and 5 are columns 0-1 of
            // rows 0-1. Hovering over loc 13 therefore matches the third group, the block at (0,
            // 2).
            if (checkPos(loc, 0, 1, 4, 5)) {
                // The block's top-left cell decides: empty, a 1x1 or another 2x2 lets the move go
                // ahead, while a 4x2 or 4x4 there makes the method fall through to the final
                // return.
                if (matrixApp[0][0] <= 4) {
                    // A code of 4 means a 2x2 sits there; changeLocWidget moves it into the
                    // dragged widget's old block, which therefore stays marked. Otherwise the old
                    // block is freed.
                    if (matrixApp[0][0] == 4) {
                        changeLocWidget(0, 0);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(0, 0, viewDrag, false);
                    // Frees every 1x1 cell but keeps the 2x2 blocks, so reorganizeWidget(4) can
                    // repack the icons around them.
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (checkPos(loc, 2, 3, 6, 7)) {
                if (matrixApp[2][0] <= 4) {
                    if (matrixApp[2][0] == 4) {
                        changeLocWidget(2, 0);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(2, 0, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (checkPos(loc, 8, 9, 12, 13)) {
                if (matrixApp[0][2] <= 4) {
                    if (matrixApp[0][2] == 4) {
                        changeLocWidget(0, 2);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(0, 2, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (checkPos(loc, 10, 11, 14, 15)) {
                if (matrixApp[2][2] <= 4) {
                    if (matrixApp[2][2] == 4) {
                        changeLocWidget(2, 2);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(2, 2, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (checkPos(loc, 16, 17, 20, 21)) {
                if (matrixApp[0][4] <= 4) {
                    if (matrixApp[0][4] == 4) {
                        changeLocWidget(0, 4);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(0, 4, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (checkPos(loc, 18, 19, 22, 23)) {
                if (matrixApp[2][4] <= 4) {
                    if (matrixApp[2][4] == 4) {
                        changeLocWidget(2, 4);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(2, 4, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            return;
        } else if (viewDrag.getApps().getSizeView() == 8) {
            // Hover indices 0-7 are rows 0-1, 8-15 are rows 2-3, and 16 onward are rows 4-5; loc
            // 10 moves the widget to start at row 2.
            if (loc < 8) {
                if (matrixApp[0][0] <= 8) {
                    if (matrixApp[0][0] == 8) {
                        changeLocWidget(0, 0);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    // Clears all 1x1 and 2x2 cells before setLocationView; 4x2 blocks, including
                    // the dragged widget's old block after a swap, stay marked.
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 0, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (loc >= 8 && loc < 16) {
                if (matrixApp[0][2] <= 8) {
                    if (matrixApp[0][2] == 8) {
                        changeLocWidget(0, 2);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 2, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            if (loc >= 16) {
                if (matrixApp[0][4] <= 8) {
                    if (matrixApp[0][4] == 8) {
                        changeLocWidget(0, 4);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 4, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                    return;
                }
            }
            return;
        } else if (viewDrag.getApps().getSizeView() == 16) {
            // A 4x4 has no swap: its own block and every smaller cell are freed, and it moves to
            // row 0 for hover indices below 8, or to row 2 otherwise.
            ItemWidget itemWidget = (ItemWidget) viewDrag.getApps();
            resetInMatrix(itemWidget.getLocX(), itemWidget.getLocY(), viewDrag.getApps().getSizeView());
            resetMatrixWithoutSize(16);
            if (loc < 8) {
                setLocationView(0, 0, viewDrag, false);
                reorganizeWidget(viewDrag.getApps().getSizeView());
                sortView();
                return;
            }
            setLocationView(0, 2, viewDrag, false);
        } else {
            return;
        }
        // Reached only by the size 16 path that moves to row 2.
        reorganizeWidget(viewDrag.getApps().getSizeView());
        sortView();
    }

    /**
     * As in action, the superclass handles page movement only when allPage exceeds 3.
     */
    @Override
    public void onMovePage(float percent, int state) {
        if (allPage > 3) {
            super.onMovePage(percent, state);
        }
    }

    /**
     * Refreshes views after an application update. An application icon with the same package takes
     * the new item, whatever its class, and a folder containing the same package and class updates
     * that entry.
     */
    public boolean onUpdateApp(ItemApplication item) {
        boolean isExists = false;
        for (BaseView baseView : arrLauncher) {
            if (!(baseView instanceof ViewApp)) continue;
            ViewApp viewApp = (ViewApp) baseView;
            if (viewApp.getApps() instanceof ItemApplication) {
                if (item.getPkg().equals(((ItemApplication) viewApp.getApps()).getPkg())) viewApp.setApps(item);
            } else if (viewApp.getApps() instanceof ItemFolder) {
                ArrayList<ItemApplication> apps = ((ItemFolder) viewApp.getApps()).getContents();
                for (ItemApplication itemApp : apps) {
                    if (itemApp.getPkg().equals(item.getPkg()) && itemApp.getClassName().equals(item.getClassName())) {
                        viewApp.updateAppInFolder(item);
                        break;
                    }
                }
            }
            isExists = true;
        }
        return isExists;
    }

    /**
     * Passes the on flag to every view as well as to PageView.
     */
    @Override
    public void pauseAndResume(boolean on) {
        super.pauseAndResume(on);

        for (BaseView baseView : arrLauncher) {
            baseView.screenOnOff(on);
        }
    }

    /**
     * Works like hideApp but matches on the package only, so every icon of that package is removed
     * whatever its class, along with the package's system widgets.
     */
    @Override
    public void removeApp(String pkg) {
        try {
            for (int i = arrLauncher.size() - 1; i >= 0; i--) {
                BaseItem baseApps = arrLauncher.get(i).getApps();
                if (baseApps instanceof ItemApplication) {
                    if (!pkg.equals(((ItemApplication) baseApps).getPkg())) continue;
                    onAnimEndView(arrLauncher.get(i));
                } else if (baseApps instanceof ItemFolder) {
                    ViewApp folder = (ViewApp) arrLauncher.get(i);
                    folder.removeAppInFolder(pkg);
                } else if (baseApps instanceof ItemWidgetSystem) {
                    ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) baseApps;
                    if (!itemWidgetSystem.getPkg().equals(pkg)) continue;
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) itemWidgetSystem.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the application from the first folder that holds it and rebuilds only that folder's
     * icon.
     */
    public void removeAppInFolder(ItemApplication item) {
        for (BaseView baseView : arrLauncher) {
            if (baseView.getApps() instanceof ItemFolder) {
                ItemFolder itemFolder = (ItemFolder) baseView.getApps();
                if (itemFolder.removeApp(item.getPkg(), item.getClassName())) {
                    ((ViewApp) baseView).makeIconFolder();
                    break;
                }
            }
        }
    }

    public void removeNotification() {
        for (BaseView baseView : arrLauncher) {
            if (!(baseView instanceof ViewApp)) continue;
            ViewApp viewApp = (ViewApp) baseView;
            viewApp.removeNotification();
        }
    }

    /**
     * Takes the dragged view off this page at once, without animation, frees its cells the same
     * way removeViewAndReorganize does, and repacks the rest. viewDrag is cleared even when the
     * view was not a child here.
     */
    @Override
    public void removeViewDrag(BaseView viewIcon) {
        viewDrag = null;
        if (indexOfChild(viewIcon) != -1) {
            removeView(viewIcon);

            arrLauncher.remove(viewIcon);

            if (viewIcon instanceof ViewApp) {
                resetMatrix(viewIcon.getApps().getSizeView());
            } else if (viewIcon.getApps() instanceof ItemWidget) {
                ItemWidget itemWidget = (ItemWidget) viewIcon.getApps();
                resetInMatrix(itemWidget.getLocX(), itemWidget.getLocY(), itemWidget.getSizeView());
                resetMatrixWithoutSize(viewIcon.getApps().getSizeView());
            }
            reorganizeApps(viewIcon.getApps());
        }
    }

    /**
     * Animates out every widget with this id; the backward loop keeps indices valid while
     * onAnimEndView removes entries.
     */
    public void removeWidget(long id) {
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem baseItem = arrLauncher.get(i).getApps();
            if (baseItem instanceof ItemWidget) {
                ItemWidget itemWidget = (ItemWidget) baseItem;
                if (id == itemWidget.getId()) {
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }


    /**
     * Repacks, in arrLauncher order, the items whose cells were cleared: the 1x1 items and, with a
     * baseItem, the items smaller than it; baseItem itself (the dragged item) keeps its place. Each
     * gets the first empty cell, scanned row by row from the top as addItem does, whose column
     * matches its alignment and, for a widget, where its whole block is empty.
     */
    public void reorganizeApps(BaseItem baseItem) {
        // The same geometry as setLocationView; marTop is added separately when the vertical
        // position is computed.
        float marTop_percent = getResources().getDisplayMetrics().widthPixels * 6.4F / 100.0F;
        float marLeft_percent = getResources().getDisplayMetrics().widthPixels * 4.0F / 100.0F;
        float widthApp = getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F;
        float heightApp = getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F;
        for (int i = 0; i < arrLauncher.size(); i++) {
            BaseItem icon = arrLauncher.get(i).getApps();
            if (baseItem != null) {
                // For a baseItem of size 8, items of size 1 and 4 are repacked, while 4x2 and 4x4
                // widgets keep their cells.
                if (baseItem == icon || icon.getSizeView() > 1 && icon.getSizeView() >= baseItem.getSizeView()) {
                    continue;
                }
            } else if (icon.getSizeView() > 1) {
                continue;
            }

            boolean checked = false;
            // With zero rows there is nothing to scan, and every item keeps its current
            // translation.
            if (matrixApp[0].length > 0) {
                for (int j = 0; j < matrixApp[0].length && !checked; j++)
                for (int k = 0; k < 4; k++) {
                    if (matrixApp[k][j] == 0) {
                        float transX = marLeft_percent + k * (widthApp);
                        float transY = marTop_percent + marTop + j * (heightApp);

                        // A 1x1 takes any empty cell and records no stored cell.
                        if (icon.getSizeView() == 1) {
                            setInMatrix(k, j, icon.getSizeView());
                            arrLauncher.get(i).setLocation(transX, transY, screenOn);
                            checked = true;
                        } else if (icon.getSizeView() == 4) {
                            // A 2x2 tries only columns 0 and 2 and needs its whole block empty;
                            // the cast requires an ItemWidget.
                            if (k % 2 == 0) {
                                if (isEmptyBlock(k, j, 2, 2)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        } else if (icon.getSizeView() == 8) {
                            // A 4x2 tries only column 0 and needs the full width free for two
                            // rows.
                            if (k == 0) {
                                if (isEmptyBlock(k, j, 4, 2)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        } else if (icon.getSizeView() == 16) {
                            // A 4x4 also starts only in column 0 and needs four full free rows, so
                            // on a five-row grid it fits only from row 0 or 1.
                            if (k == 0) {
                                if (isEmptyBlock(k, j, 4, 4)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        }
                    }

                    // break leaves only the column loop; the !checked condition on the row loop
                    // ends the scan. An item that fits nowhere keeps its translation and marks no
                    // cells.
                    if (checked) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Repacks, in arrLauncher order, every item smaller than size except the dragged one, using
     * the same scan as reorganizeApps; items of that size or larger keep their cells. viewDrag
     * must be set, since its item is read for each smaller item.
     */
    public void reorganizeWidget(int size) {
        float marTop_percent = getResources().getDisplayMetrics().widthPixels * 6.4F / 100.0F;
        float marLeft_percent = getResources().getDisplayMetrics().widthPixels * 4.0F / 100.0F;
        float widthApp = getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F;
        float heightApp = getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F;
        for (int i = 0; i < arrLauncher.size(); i++) {
            BaseItem icon = arrLauncher.get(i).getApps();
            if (icon.getSizeView() >= size) {
                continue;
            }
            if (icon == viewDrag.getApps()) {
                continue;
            }

            boolean checked = false;
            if (matrixApp[0].length > 0) {
                for (int j = 0; j < matrixApp[0].length && !checked; j++)
                for (int k = 0; k < 4; k++) {
                    if (matrixApp[k][j] == 0) {
                        float transX = marLeft_percent + k * (widthApp);
                        float transY = marTop_percent + marTop + j * (heightApp);

                        if (icon.getSizeView() == 1) {
                            setInMatrix(k, j, icon.getSizeView());
                            arrLauncher.get(i).setLocation(transX, transY, screenOn);
                            checked = true;
                        } else if (icon.getSizeView() == 4) {
                            if (k % 2 == 0) {
                                if (isEmptyBlock(k, j, 2, 2)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        } else if (icon.getSizeView() == 8) {
                            if (k == 0) {
                                if (isEmptyBlock(k, j, 4, 2)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        } else if (icon.getSizeView() == 16) {
                            if (k == 0) {
                                if (isEmptyBlock(k, j, 4, 4)) {
                                    setInMatrix(k, j, icon.getSizeView());
                                    arrLauncher.get(i).setLocation(transX, transY, screenOn);
                                    ((ItemWidget) icon).setLoc(k, j);
                                    checked = true;
                                }
                            }
                        }
                    }

                    // As in reorganizeApps, this break ends only the column loop, and the row
                    // condition stops the rest.
                    if (checked) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Merges two icons into a new folder that takes the drop target's translation and arrLauncher
     * index. Both views must hold ItemApplication items. The dragged view is left as it is here,
     * and the matrix is untouched because the folder fills the target's 1x1 cell. Nothing happens
     * if the drop target is not a child of this page.
     */
    public void replaceViewDrop(ViewApp viewIconDrop, ViewApp viewIconDrag) {
        int index = indexOfChild(viewIconDrop);
        if (index != -1) {
            ViewApp folder = new ViewApp(getContext());
            folder.setItemTouchResult(itemTouchResult);
            ItemFolder itemFolder = new ItemFolder((ItemApplication) viewIconDrop.getApps(), getContext().getString(R.string.new_folder));
            itemFolder.add((ItemApplication) viewIconDrag.getApps());
            folder.setApps(itemFolder);
            addView(folder, (int) (getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F), (int) (getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F));
            folder.setLocation(viewIconDrop.getTranslationX(), viewIconDrop.getTranslationY(), false);
            folder.screenOnOff(screenOn);
            folder.onRing();

            itemTouchResult.getBgFolder(folder);

            // The child index served only as a presence check; the list index is what keeps the
            // folder in the target's place for later repacks.
            index = arrLauncher.indexOf(viewIconDrop);
            arrLauncher.remove(viewIconDrop);
            arrLauncher.add(index, folder);
            removeView(viewIconDrop);
        }
    }

    /**
     * Clears every matrix cell whose value is <= the given size,
     * so later passes can find empty spaces there.
     * @param size The largest cell value to clear.
     */
    public void resetMatrix(int size) {
        try {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < matrixApp[i].length; j++) {
                    // For example, resetMatrix(4) turns codes {0, 1, 4, 8} into {0, 0, 0, 8};
                    // empty cells stay 0.
                    if (matrixApp[i][j] <= size) {
                        matrixApp[i][j] = 0;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears every matrix cell whose value is less than the given size.
     * Unlike resetMatrix, cells equal to the given size are kept.
     * @param size The size parameter.
     */
    public void resetMatrixWithoutSize(int size) {
        try {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < matrixApp[i].length; j++) {
                    // For example, resetMatrixWithoutSize(4) turns {0, 1, 4, 8} into {0, 0, 4, 8}.
                    if (matrixApp[i][j] < size) {
                        matrixApp[i][j] = 0;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only widget views get the screen-on call here.
     */
    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewWidget) {
                ViewWidget viewWidget = (ViewWidget) baseView;
                viewWidget.screenTurnOn();
            }
        }
    }

    /**
     * Must run before items are placed: every view created here receives itemTouchResult, and
     * marTop feeds every vertical position.
     */
    public void setItemTouchResult(int marTop, ItemTouchResult itemTouchResult) {
        this.marTop = marTop;
        this.itemTouchResult = itemTouchResult;
    }

    /**
     * The array is kept as given, not copied, so the caller and this page share it.
     */
    public void setMatrixApp(int[][] matrixLauncher) {
        this.matrixApp = matrixLauncher;
        // A new matrix is assumed to hold no icon cells yet. 1x1 cells are cleared and the 1x1
        // items are repacked in arrLauncher order.
        resetMatrix(1);
        reorganizeApps(null);
    }

    /**
     * Forwards the stored marTop with the page numbers, so setItemTouchResult must run first for
     * the margin to be set.
     */
    public void setPageApps(int allPage, int page, int page2) {
        setPage(marTop, allPage, page, page2);
    }

    /**
     * The grid is always 4 columns wide, indexed [column][row], with at most 6 rows (the most the
     * block tests handle). Setting the row count drops all occupancy data.
     */
    public void setRow(int row) {
        // setRow(8) still gives a 4 x 6 grid; setRow(5) gives 4 x 5 with every cell 0.
        matrixApp = new int[4][Math.min(row, 6)];
    }

    /**
     * Entering DEFAULT cancels every item animation; entering RING calls onRing only when this
     * page is within one page of the page shown.
     */
    @Override
    public void setStatus(StatusView status) {
        super.setStatus(status);
        if (status == StatusView.DEFAULT) {
            for (BaseView base : arrLauncher) {
                base.onCancelAnim();
            }
        } else if (status == StatusView.RING) {
            if (Math.abs(this.pageShow - this.page) >= 2) {
                return;
            }

            for (BaseView base : arrLauncher) {
                base.onRing();
            }
        }
    }

    /**
     * Rebuilds the page from saved entries, each holding an app, a folder or one widget. Apps and
     * folders are decoded against the given applications and skipped when decoding yields null;
     * widgets are skipped when addWidgetWithDatabase returns null. Each remaining view gets its
     * saved x and y through setLocation, the same call setLocationView makes with pixel
     * translations.
     */
    public void setupApp(ArrayList<ItemDataSave> appsSave, ArrayList<ItemApplication> itemApplications) {
        if (appsSave != null) {
            for (ItemDataSave itemDataSave : appsSave) {
                BaseItem baseItem = null;
                BaseView baseView = null;
                if (itemDataSave.itemDataApp != null) {
                    // Decoding looks the saved app up in itemApplications; a null result skips the
                    // entry, so no view is created.
                    baseItem = MyDatabase.decodeApp(itemDataSave.itemDataApp, itemApplications);
                    if (baseItem == null) {
                        continue;
                    }
                    baseView = addItemWithDatabase(baseItem);
                } else if (itemDataSave.itemDataFolder != null) {
                    baseItem = MyDatabase.decodeFolder(itemDataSave.itemDataFolder, itemApplications);
                    if (baseItem == null) {
                        continue;
                    }
                    baseView = addItemWithDatabase(baseItem);
                } else {
                    // The empty branches only end the chain: itemWidget keeps the first non-null
                    // field in the order battery, calendar, clock, colour clock, photo, weather,
                    // system, and otherwise falls back to the contact field, which may itself be
                    // null.
                    ItemWidget itemWidget = itemDataSave.itemWidgetBattery;
                    if (itemWidget != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetCalendar) != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetClock) != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetColorClock) != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetPhoto) != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetWeather) != null) {
                    } else if ((itemWidget = itemDataSave.itemWidgetSystem) != null) {

                    } else {
                        itemWidget = itemDataSave.itemWidgetContact;
                    }

                    if (itemWidget != null) {
                        baseView = addWidgetWithDatabase(itemWidget);
                        if (baseView == null) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                // App and folder views always reach here, since addItemWithDatabase never returns
                // null.
                baseView.setLocation(itemDataSave.x, itemDataSave.y, false);
            }
        }
    }

    /**
     * Values below 10 are taken as a label size for every view, and larger ones as an icon size
     * for ViewApp views only: 8.5 changes labels, 48 changes icons. An exception ends the loop for
     * the remaining views.
     */
    public void updateSizeApp(float widthIcon) {
        try {
            for (BaseView baseView : arrLauncher) {
                if (widthIcon < 10) {
                    baseView.changeLabelSize(widthIcon);
                    continue;
                }
                if (!(baseView instanceof ViewApp)) continue;
                ViewApp viewApp = (ViewApp) baseView;
                viewApp.changeSizeIcon(widthIcon);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Item times are refreshed only while screenOn is set.
     */
    @Override
    public void updateTime() {
        super.updateTime();
        if (screenOn) {
            for (BaseView baseView : arrLauncher) {
                baseView.updateTime();
            }
        }
    }

    /**
     * Weather widgets are refreshed by calling their screenTurnOn.
     */
    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewWidgetWeather) {
                ViewWidgetWeather viewWidgetWeather = (ViewWidgetWeather) baseView;
                viewWidgetWeather.screenTurnOn();
            }
        }
    }
}
