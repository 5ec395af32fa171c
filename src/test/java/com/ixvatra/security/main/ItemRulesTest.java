/*
 * Robolectric tests that drive the app through TestSupport helpers, preferences and shadows, then
 * run an item with execute and check getState and resolveText. Each test begins with
 * TestSupport.freshProcess. The traffic tests go through the real service, TrafficMonitor and
 * TrafficDatabase, advancing the main looper by one sampling interval at a time. The cursor tests
 * wait for asynchronous loads by the id that requestLoad returns.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.service.MoSecurityService;
import com.ixvatra.security.traffic.TrafficMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5: each item's state and texts, and MainManager's cursor and loads. */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesTest {

    private MainManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        this.manager = MainManager.getInstance();
    }

    /**
     * Runs execute and returns the same item, so an assertion can follow in one expression.
     */
    private static <T extends MainItem> T run(T item) {
        item.execute();
        return item;
    }

    @Test
    public void blockerTextFollowsSmsAndCallCounts() {
        FirewallModule item = run(new FirewallModule());
        assertEquals(MainItem.STATE_PENDING, item.getState());
        assertEquals("ブロックした項目はありません。", item.resolveText("description"));
        // Two calls and no SMS; the later text carrying both counts shows that logBlocked calls
        // add up.
        TestSupport.logBlocked(0, 2);
        assertEquals(MainItem.STATE_ACTIVE, run(item).getState());
        assertEquals("迷惑着信をブロックしました", item.resolveText("main"));
        assertEquals("着信を2件ブロックしました。", item.resolveText("description"));
        TestSupport.logBlocked(3, 0);
        assertEquals("迷惑SMSをブロックしました", item.resolveText("main"));
        assertEquals("SMSを3件、着信を2件ブロックしました。", item.resolveText("description"));
        assertNull(item.resolveText("param1"));
    }

    @Test
    public void blockerSmsOnlyText() {
        TestSupport.logBlocked(1, 0);
        assertEquals("SMSを1件ブロックしました。", run(new FirewallModule()).resolveText("description"));
    }

    @Test
    public void trafficLeftWarningAndOver() {
        // With a 100MB limit, warnings start below 10MB left. Example: 50MB used leaves 50MB and
        // stays idle, 95MB leaves 5MB and warns, and 120MB is 20MB over.
        TestSupport.setMonthlyLimit(100L << 20);
        TestSupport.useTraffic(50L << 20);
        TrafficModule item = run(new TrafficModule());
        assertEquals(MainItem.STATE_IDLE, item.getState());
        assertEquals("今月の残り通信量：50.0MB", item.resolveText("main"));
        TestSupport.useTraffic(45L << 20);
        item = run(new TrafficModule());
        assertEquals(MainItem.STATE_ACTIVE, item.getState());
        assertEquals("今月の残り通信量が少なくなっています：5.0MB", item.resolveText("main"));
        TestSupport.useTraffic(25L << 20);
        assertEquals("今月の通信量が上限を超えています：20.0MB", run(new TrafficModule()).resolveText("description"));
    }

    /** Moves the mobile counters by the megabytes given and lets a sampling interval pass. */
    private static void useMobileData(int sentMb, int receivedMb) {
        // Adds to the current counter value, so after a counter is set to -1, a move of 0MB keeps
        // it at -1.
        ShadowTrafficStats.setMobileTxBytes((int) TrafficStats.getMobileTxBytes() + (sentMb << 20));
        ShadowTrafficStats.setMobileRxBytes((int) TrafficStats.getMobileRxBytes() + (receivedMb << 20));
        // Exactly one interval, so a sampler started just before this ticks once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrafficMonitor.INTERVAL));
    }

    @Test
    public void serviceRecordsMobileDataWhileMonitorOptionIsOn() {
        TestSupport.setMonthlyLimit(100L << 20);
        ShadowTrafficStats.setMobileTxBytes(5 << 20);
        ShadowTrafficStats.setMobileRxBytes(7 << 20);
        String option = TestSupport.app().getString(R.string.kn_traffis_open_network_monitor_key);
        // With the monitor option off, the service starts but makes no sampler, so the 10MB and
        // 20MB moved next are never recorded.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putBoolean(option, false).commit();
        Robolectric.buildService(MoSecurityService.class).create().startCommand(0, 1);
        useMobileData(10, 20);
        assertEquals("今月の残り通信量：100.0MB", run(new TrafficModule()).resolveText("main"));
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putBoolean(option, true).commit();
        // With the option on, the sampler's baseline is the counters now, 15MB and 27MB, so only
        // the next move of 10MB and 20MB counts: 100 - 30 leaves 70MB.
        Robolectric.buildService(MoSecurityService.class).create().startCommand(0, 1);
        useMobileData(10, 20);
        assertEquals("今月の残り通信量：70.0MB", run(new TrafficModule()).resolveText("main"));
        // A restart resets the counters: what they show counts from 0; unsupported counters and a
        // stopped monitor record nothing.
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setMobileRxBytes(0);
        // Counters at 1MB and 2MB are below the last 25MB and 47MB, so they count whole: 3MB.
        useMobileData(1, 2);
        // A sent counter of -1 makes the next tick record nothing, though received rises by 5MB.
        ShadowTrafficStats.setMobileTxBytes(-1);
        useMobileData(0, 5);
        // After stop, the pending tick returns without recording, so the 4MB jump is lost: 30 + 3
        // = 33MB used leaves 67MB.
        TrafficMonitor.stop(TestSupport.app());
        ShadowTrafficStats.setMobileTxBytes(4 << 20);
        useMobileData(0, 0);
        assertEquals("今月の残り通信量：67.0MB", run(new TrafficModule()).resolveText("main"));
    }

    @Test
    public void trafficSetupUntilLimitIsStored() {
        // With no limit stored, the setup item is active and the traffic item idle; storing 1GB
        // ends the setup.
        assertEquals(MainItem.STATE_ACTIVE, run(new InitTrafficModule()).getState());
        assertEquals(MainItem.STATE_IDLE, run(new TrafficModule()).getState());
        TestSupport.setMonthlyLimit(1L << 30);
        assertEquals(MainItem.STATE_IDLE, run(new InitTrafficModule()).getState());
    }

    @Test
    public void memoryLowAndTwoHoursSinceLastClean() {
        ActivityManager activityManager = (ActivityManager) TestSupport.app().getSystemService(Context.ACTIVITY_SERVICE);
        // With a blank MemoryInfo and no clean recorded, the item is active.
        shadowOf(activityManager).setMemoryInfo(new ActivityManager.MemoryInfo());
        assertEquals(MainItem.STATE_ACTIVE, run(new SystemModule()).getState());
        AppSettings settings = AppSettings.getInstance(TestSupport.app());
        // One hour since the last clean (3600000 ms) gives pending; 7300000 ms is just over two
        // hours (7200000 ms) and gives active again.
        settings.setLastCleanTime(System.currentTimeMillis() - 3600000);
        assertEquals(MainItem.STATE_PENDING, run(new SystemModule()).getState());
        settings.setLastCleanTime(System.currentTimeMillis() - 7300000);
        assertEquals(MainItem.STATE_ACTIVE, run(new SystemModule()).getState());
        // Freed memory gives pending even with two hours passed.
        TestSupport.freeMemory();
        assertEquals(MainItem.STATE_PENDING, run(new SystemModule()).getState());
    }

    @Test
    public void cleaningKillsOtherUserProcesses() {
        ActivityManager activityManager = (ActivityManager) TestSupport.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Two processes run: an installed user package and this app's own package. The toast
        // counts one, so the app's own process is not counted as ended.
        shadowOf(activityManager).setProcesses(Arrays.asList(
            new ActivityManager.RunningAppProcessInfo("com.example.game", 1234, null),
            new ActivityManager.RunningAppProcessInfo("com.ikingsoftjp.mguardprooem5", 1, null)));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(TestSupport.app().getPackageManager()).installPackage(game);
        SystemModule item = run(new SystemModule());
        item.initialize(TestSupport.app());
        assertEquals("1個のプロセスを終了しました。", ShadowToast.getTextOfLatestToast());
        assertEquals(MainItem.STATE_PENDING, item.getState());
    }

    @Test
    public void antivirusFollowsParam1() {
        assertEquals(MainItem.STATE_IDLE, run(new AntivirusModule()).getState());
        // Only the exact string true makes the item active; yes leaves it idle.
        this.manager.putSetting(MainManager.TYPE_ANTIVIRUS, MainItem.KEY_PARAM1, "yes");
        assertEquals(MainItem.STATE_IDLE, run(new AntivirusModule()).getState());
        this.manager.putSetting(MainManager.TYPE_ANTIVIRUS, MainItem.KEY_PARAM1, "true");
        AntivirusModule item = run(new AntivirusModule());
        assertEquals(MainItem.STATE_ACTIVE, item.getState());
        assertEquals("true", item.resolveText(MainItem.KEY_PARAM1));
    }

    @Test
    public void protectionWhileAnyFileProtectionIsOff() {
        assertEquals(MainItem.STATE_IDLE, run(new ProtectionModule()).getState());
        // Turning off one file protection is enough to make the item active.
        AppSettings.getInstance(TestSupport.app()).setFileInstallDisabled(true);
        assertEquals(MainItem.STATE_ACTIVE, run(new ProtectionModule()).getState());
    }

    @Test
    public void firstTimeSetupsEndOnceDone() {
        assertEquals(MainItem.STATE_ACTIVE, run(new InitAntivirusModule()).getState());
        assertEquals(MainItem.STATE_ACTIVE, run(new InitFirewallModule()).getState());
        // Once the setups are marked done, both setup items go idle.
        TestSupport.setupsDone();
        assertEquals(MainItem.STATE_IDLE, run(new InitAntivirusModule()).getState());
        assertEquals(MainItem.STATE_IDLE, run(new InitFirewallModule()).getState());
    }

    private List<Integer> load() throws InterruptedException {
        final List<Integer> loaded = new ArrayList<Integer>();
        // The callback receives load ids; waiting for this id means this load, not an earlier one,
        // has finished.
        final int id = this.manager.requestLoad(loaded::add);
        TestSupport.waitUntil(() -> loaded.contains(id));
        return loaded;
    }

    @Test
    public void normalTextAndCursorOverActiveItems() throws Exception {
        TestSupport.setupsDone();
        // With setups done and nothing to report, the current item is the last type with its first
        // main text, and isOnlyCurrent is false.
        load();
        MainItem normal = this.manager.getCurrent();
        assertEquals(MainManager.TYPE_LAST, normal.getKind());
        assertEquals("端末は安全です", normal.resolveText("main"));
        assertFalse(this.manager.isOnlyCurrent(normal));

        TestSupport.logBlocked(1, 0);
        AppSettings.getInstance(TestSupport.app()).setFileOpen(false);
        load();
        // After resetCursor the blocker is current; moveToNext then goes to protection, then to
        // the normal item with its other main text, then to the last type.
        this.manager.resetCursor();
        MainItem blocker = this.manager.getCurrent();
        assertEquals(MainManager.TYPE_FIREWALL, blocker.getKind());
        assertFalse(this.manager.isCurrent(blocker));
        assertTrue(this.manager.isCurrent(this.manager.getItem(MainManager.TYPE_PROTECTION)));
        this.manager.moveToNext();
        assertEquals(MainManager.TYPE_PROTECTION, this.manager.getCurrent().getKind());
        this.manager.moveToNext();
        assertSame(normal.getClass(), this.manager.getCurrent().getClass());
        assertEquals("端末にはまだ弱点があります", this.manager.getCurrent().resolveText("main"));
        this.manager.moveToNext();
        assertEquals(MainManager.TYPE_LAST, this.manager.getCurrent().getKind());
    }

    @Test
    public void staleLoadsAreDropped() throws Exception {
        final List<Integer> loaded = new ArrayList<Integer>();
        int stale = this.manager.requestLoad(loaded::add);
        // With the threshold at the pending load's id, that load's callback never receives its id,
        // and the next load reports only its own, higher id.
        this.manager.setThreshold(stale);
        List<Integer> later = load();
        assertFalse(loaded.contains(stale));
        assertEquals(1, later.size());
        assertTrue(later.get(0) > stale);
    }
}
