/*
 * Robolectric tests for the main screen, which shows one current item at a time, picked from
 * pending conditions such as blocked SMS or calls, traffic over the monthly limit, low memory and
 * unfinished setups. They also cover the first-run dialog and the refresh broadcast. Each test
 * seeds state through TestSupport (log entries, traffic samples, memory info, preferences) and
 * then calls startMain, which waits for the items that are built off the main thread. The process
 * button acts on the current item and moves on to the next one, while the next button skips ahead
 * without acting. A two-page ViewFlow swaps the colours of its two indicators as the page changes.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ijinshan.kinghelper.firewall.FirewallHelper;
import com.ijinshan.kinghelper.firewall.FirewallLogTabActivity;
import com.ijinshan.kinghelper.firewall.FirewallSmsLogListActivity;
import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 main screen, J4 acting on an item, J6 first-run dialog, J7 refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCurrentItemAndSwapsIndicatorsOnPageOne() throws Exception {
        // setupsDone leaves the initial scan, blocker, traffic limit and memory all settled, so
        // only the blocked-log item is pending.
        TestSupport.setupsDone();
        AppSettings.getInstance(TestSupport.app()).saveSerial("accepted");
        TestSupport.logBlocked(2, 1);
        MainActivity activity = TestSupport.startMain();
        // With a serial saved the title shows the app name, while nothingPendingShowsNormalItem,
        // which saves none, expects an empty title.
        assertEquals("モバイルセキュリティ", text(activity, R.id.main_title_txt));
        assertEquals("迷惑SMSをブロックしました", text(activity, R.id.main_item_main));
        // The counts come from logBlocked(2, 1), and with both kinds present the SMS item is the
        // one shown.
        assertEquals("SMSを2件、着信を1件ブロックしました。", text(activity, R.id.main_item_description));
        assertEquals("履歴を見る", text(activity, R.id.main_item_process));

        ViewFlow flow = (ViewFlow) activity.findViewById(R.id.main_viewflow);
        // Each colour is the top-left pixel of the indicator's bitmap background, and on page zero
        // the two indicators differ.
        int current = color(activity.leftIndicator);
        int other = color(activity.rightIndicator);
        assertNotEquals(current, other);
        // Dragging leftward from x 300 to x 20 moves to index 1 and makes the indicators trade
        // colours, and the drag back from 20 to 300 returns to index 0.
        swipe(flow, 300, 20);
        assertEquals(1, flow.currentAdapterIndex);
        assertEquals(other, color(activity.leftIndicator));
        assertEquals(current, color(activity.rightIndicator));
        swipe(flow, 20, 300);
        assertEquals(0, flow.currentAdapterIndex);
        assertEquals(current, color(activity.leftIndicator));
    }

    private static int color(View indicator) {
        // The cast assumes a BitmapDrawable background, and any other drawable makes it throw
        // ClassCastException.
        return ((BitmapDrawable) indicator.getBackground()).getBitmap().getPixel(0, 0);
    }

    private static void swipe(View view, float fromX, float toX) {
        // All three events share one down time so the view reads them as one gesture: a move at
        // the midpoint after 50 ms and the release at 100 ms, with y fixed at 100.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void nothingPendingShowsNormalItem() throws Exception {
        TestSupport.setupsDone();
        MainActivity activity = TestSupport.startMain();
        assertEquals("端末は安全です", text(activity, R.id.main_item_main));
        // The normal item has no action, so its process button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.main_item_process).getVisibility());
        assertEquals("", text(activity, R.id.main_title_txt));
    }

    @Test
    public void processOpensBlockedSmsLogAndMovesOn() throws Exception {
        TestSupport.setupsDone();
        TestSupport.logBlocked(1, 0);
        // 200L << 20 is 209,715,200 bytes, twice the 100 MB limit from setupsDone, so the
        // over-limit item waits behind the SMS item.
        TestSupport.useTraffic(200L << 20);
        MainActivity activity = TestSupport.startMain();
        // A second pending item makes the next button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_item_next).getVisibility());
        activity.findViewById(R.id.main_item_process).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirewallLogTabActivity.class.getName(), started.getComponent().getClassName());
        // The extra tells the log screen to open on its SMS tab.
        assertEquals("FirewallLogTabActivity_current_tab_sms", started.getStringExtra("FirewallLogTabActivity_current_tab"));
        // Acting on the SMS item advances the screen to the traffic item, whose own process button
        // then opens the traffic screen.
        assertTrue(text(activity, R.id.main_item_main).startsWith("今月の通信量が上限を超えています"));
        activity.findViewById(R.id.main_item_process).performClick();
        assertEquals("com.ixvatra.security.traffic.TrafficTabActivity",
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memoryItemCleansWithToastAndNextStepsOn() throws Exception {
        TestSupport.setupsDone();
        // A new MemoryInfo has availMem 0, which makes the low-memory item pending.
        android.app.ActivityManager.MemoryInfo low = new android.app.ActivityManager.MemoryInfo();
        shadowOf((android.app.ActivityManager) TestSupport.app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        TestSupport.logBlocked(0, 1);
        MainActivity activity = TestSupport.startMain();
        assertEquals("迷惑着信をブロックしました", text(activity, R.id.main_item_main));
        // Next skips the blocked-call item without acting on it and lands on the low-memory item.
        activity.findViewById(R.id.main_item_next).performClick();
        assertEquals("空きメモリが不足しています", text(activity, R.id.main_item_main));
        activity.findViewById(R.id.main_item_process).performClick();
        // Robolectric gives the cleaner nothing to stop, so the no-process toast appears, yet the
        // clean time is still recorded and the screen moves on.
        assertEquals("終了できるプロセスはありません。", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.getInstance(activity).getLastCleanTime() > 0);
        assertEquals("端末にはまだ弱点があります", text(activity, R.id.main_item_main));
    }

    @Test
    public void firstRunDialogEnablesBlockerThenOffersUpdateCheck() throws Exception {
        // Only memory is set, and the first-run flag and blocker setup are left as they start, so
        // the first-run dialog appears.
        TestSupport.freeMemory();
        MainActivity activity = TestSupport.startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(FirewallSmsLogListActivity.needsSetup(activity));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work the positive button posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirewallSmsLogListActivity.needsSetup(activity));
        // The default is true, so this passes only if the flag was really written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MainActivity.PREF_KEY_FIRST_RUN, true));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second dialog, the update-check question, follows the first-run one.
        assertNotSame(dialog, confirm);
        assertEquals("アップデートを確認しますか？", shadowOf(confirm).getMessage().toString());

        // After the reset, a new start of the screen shows no dialog because the first-run flag is
        // now false.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunDialogCancelChangesNothingAndConfigOffSkipsUpdate() throws Exception {
        // With auto update off, accepting the first-run dialog must not lead to the update
        // question.
        AppSettings.getInstance(TestSupport.app()).setAutoUpdate(false);
        MainActivity activity = TestSupport.startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling leaves both the blocker setup and the first-run flag unchanged, so the dialog
        // comes back on the next start.
        dialog.cancel();
        assertTrue(FirewallSmsLogListActivity.needsSetup(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MainActivity.PREF_KEY_FIRST_RUN, true));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirewallSmsLogListActivity.needsSetup(activity));
        // The latest dialog is still the first-run one, so no update question followed.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshBroadcastShowsNewCurrentItem() throws Exception {
        TestSupport.setupsDone();
        final MainActivity activity = TestSupport.startMain();
        assertEquals("端末は安全です", text(activity, R.id.main_item_main));
        // Entries added after loading show up only once the broadcast makes the screen rebuild its
        // items.
        TestSupport.logBlocked(0, 3);
        activity.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH));
        // The rebuild runs off the main thread, so waitUntil polls while idling the looper.
        TestSupport.waitUntil(() -> text(activity, R.id.main_item_main).equals("迷惑着信をブロックしました"));
        assertEquals("着信を3件ブロックしました。", text(activity, R.id.main_item_description));
        // Once the new item is shown, the loading view is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.main_loading).getVisibility());
        FirewallHelper.setEnabled(false);
    }
}
