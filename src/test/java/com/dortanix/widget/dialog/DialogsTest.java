/*
 * Robolectric tests for the app's dialogs, shown over a bare AppCompatActivity. show idles the
 * main looper and then checks the dialog is on screen. click runs 400 ms of looper time after the
 * press, so delayed reactions have happened before the asserts. log records the callbacks in
 * order, so one string checks both which ones ran and how often. Ids 123 and 124 are looked up as
 * the action and cancel buttons.
 */
package com.dortanix.widget.dialog;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and an empty log.
     */
    private final AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final StringBuilder log = new StringBuilder();
    private final DialogResult result = new DialogResult() {
        public void onAction() { log.append("action"); }
        public void onCancel() { log.append("cancel"); }
    };

    private Dialog show(Dialog d) {
        d.show();
        ShadowLooper.idleMainLooper();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * A DialogFragment shows through a fragment transaction, so its dialog exists only after the
     * looper idles.
     */
    private Dialog show(DialogFragment f) {
        f.show(act.getSupportFragmentManager(), "tag");
        ShadowLooper.idleMainLooper();
        assertTrue(f.getDialog().isShowing());
        return f.getDialog();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
    }

    @Test
    public void rewardWatchHandsOverDialogAndCloseReportsCancel() {
        AlertDialog[] given = new AlertDialog[1];
        RewardDialog.OnClickListener l = new RewardDialog.OnClickListener() {
            public void OnRate(AlertDialog a) { given[0] = a; }
            public void OnCancel() { log.append("cancel"); }
        };
        // Watch must hand OnRate this same dialog and keep it open, swapping the watch icon for a
        // progress view and showing the loading text. Close must then report cancel and dismiss.
        Dialog d = show(new RewardDialog(l));
        click(d, R.id.linWatch);
        assertSame(d, given[0]);
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.ivWatch).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivProgress).getVisibility());
        assertEquals(act.getString(R.string.txt_loading_ads), ((TextView) d.findViewById(R.id.tvWatch)).getText().toString());
        click(d, R.id.ivClose);
        assertEquals("cancel", log.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void moreAppsDiscardCallsBackThenClosesAndCancelOnlyCloses() {
        Dialog[] d = new Dialog[2];
        // Each callback logs whether its dialog is still showing when it runs, so "truetrue" means
        // both call back before closing. The array lets the lambda reach the dialog assigned after
        // it is made.
        d[0] = show(new MoreAppsDialog(() -> log.append(d[0].isShowing())));
        assertEquals(act.getString(R.string.more_apps_title), ((TextView) d[0].findViewById(R.id.mTxTitle)).getText().toString());
        assertEquals(act.getString(R.string.more_apps_detail), ((TextView) d[0].findViewById(R.id.mTxtDtl)).getText().toString());
        assertNotNull(d[0].findViewById(R.id.mAppBanner).getBackground());
        click(d[0], R.id.mMbtnDiscard);
        d[1] = show(new MoreApps2Dialog(() -> log.append(d[1].isShowing())));
        click(d[1], R.id.mMbtnDiscard);
        assertEquals("truetrue", log.toString());
        assertFalse(d[0].isShowing() || d[1].isShowing());
        // Cancel must close without calling back: x never reaches log, which stays "truetrue".
        Dialog c = show(new MoreAppsDialog(() -> log.append("x")));
        click(c, R.id.mMbtnCancel);
        Dialog c2 = show(new MoreApps2Dialog(() -> log.append("x")));
        click(c2, R.id.mMbtnCancel);
        assertFalse(c.isShowing() || c2.isShowing());
        assertEquals("truetrue", log.toString());
    }

    @Test
    public void moreAppsDialogIsBackAfterTheScreenIsRecreated() {
        // A separate controller so the activity can be recreated. The fragment, found again by its
        // tag, must have a showing dialog that still closes on discard.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new MoreApps2Dialog(() -> log.append("x")).show(screen.get().getSupportFragmentManager(), "more");
        ShadowLooper.idleMainLooper();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        Dialog d = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("more")).getDialog();
        assertTrue(d.isShowing());
        click(d, R.id.mMbtnDiscard);
        assertFalse(d.isShowing());
    }

    @Test
    public void notificationReportsActionOrCancel() {
        // With the extra boolean argument, an action button with id 123 shows the given text and
        // reports action. The shorter constructor has no such view, and 124 cancels instead, so
        // the log reads "actioncancel".
        Dialog d = show(new DialogNotification(act, true, "T", "C", "Go", result));
        assertEquals("Go", ((TextView) d.findViewById(123)).getText().toString());
        click(d, 123);
        assertFalse(d.isShowing());
        Dialog plain = show(new DialogNotification(act, "T", "C", "Go", result));
        assertNull(plain.findViewById(123));
        click(plain, 124);
        assertFalse(plain.isShowing());
        assertEquals("actioncancel", log.toString());
    }

    @Test
    public void removeWidgetActionReportsAction() {
        Dialog d = show(new DialogRemoveWidget(act, "T", "C", "Remove", result));
        click(d, 123);
        assertEquals("action", log.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void renameSavesNameWithoutNewlinesAndDropsEmpty() {
        DialogRenameWidget d = new DialogRenameWidget(act, "old", log::append);
        show(d);
        // The newline is dropped from the saved name. A name that is only a newline reports
        // nothing, but the dialog still closes.
        d.edt.setText("New\nname");
        click(d, 123);
        assertEquals("Newname", log.toString());
        assertFalse(d.isShowing());
        DialogRenameWidget e = new DialogRenameWidget(act, "old", log::append);
        show(e);
        e.edt.setText("\n");
        click(e, 123);
        assertEquals("Newname", log.toString());
        assertFalse(e.isShowing());
    }

    @Test
    public void chooseCategoryDoneReportsCheckedNegativeAsMinusOne() {
        ArrayList<ItemCategory> cats = new ArrayList<>(Arrays.asList(new ItemCategory("A", 2), new ItemCategory("B", -5)));
        Dialog d = show(new DialogChooseCategory(act, cats, 2, log::append));
        // After view 100 is clicked, Done must log -1 and close the dialog.
        click(d, 100);
        ArrayList<View> done = new ArrayList<>();
        // The Done button is found by its visible text rather than by an id.
        d.getWindow().getDecorView().findViewsWithText(done, act.getString(R.string.done), View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        assertEquals("-1", log.toString());
        assertFalse(d.isShowing());
    }
}
