/*
 * Shared helpers that reset static state between tests and seed the data the main screen reads.
 * freshProcess must run first in each test: it nulls static singleton fields by reflection so the
 * next getInstance call builds them against the current test's application, and it stops traffic
 * monitoring. The seeding helpers write preferences, traffic samples and blocked entries, and
 * startMain builds the main screen and polls until its loading view is no longer visible.
 */
package com.ixvatra.security.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ijinshan.kinghelper.firewall.FirewallHelper;
import com.ikingsoftjp.mguardprooem5.R;
import com.ijinshan.kinghelper.firewall.core.MessageStore;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.traffic.TrafficDatabase;
import com.ixvatra.security.traffic.TrafficMonitor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests: a fresh process state, waiting for background work, and the
 * data the main items read.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Each Robolectric test is a new process for the app: singletons must not outlive it. */
    static void freshProcess() throws Exception {
        // getDeclaredField looks these fields up by name and throws NoSuchFieldException if one is
        // renamed.
        clear(AppSettings.class, "instance");
        clear(MainManager.class, "instance");
        MessageStore.release();
        clear(TrafficDatabase.class, "instance");
        clear(FirewallHelper.class, "context");
        com.ixvatra.security.update.ConfigHolder.getInstance().refresh();
        TrafficMonitor.stop(app());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target makes Field.set write a static field, and on an instance field it throws.
        field.set(null, null);
    }

    static Context app() {
        return MoSecurityApplication.getInstance();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit uses wall-clock time because background threads run outside the looper's
        // paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check applies results that background work has posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short sleep between polls gives other threads time to progress.
            Thread.sleep(10);
        }
    }

    /** Plenty of free memory, so the memory item stays idle. */
    static void freeMemory() {
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Long.MAX_VALUE / 200 is about 4.6 × 10^16 bytes.
        info.availMem = Long.MAX_VALUE / 200;
        shadowOf(manager).setMemoryInfo(info);
    }

    /** The three first-time setups done, memory free, no first-run dialog. */
    static void setupsDone() {
        AppSettings.getInstance(app()).setInitialScanDone();
        FirewallHelper.initialize(app());
        FirewallHelper.setEnabled(true);
        // 100L << 20 is 104,857,600 bytes.
        setMonthlyLimit(100L << 20);
        freeMemory();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(MainActivity.PREF_KEY_FIRST_RUN, false).commit();
    }

    static void setMonthlyLimit(long bytes) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("kn_traffis_monthly_limit_value", bytes).commit();
    }

    /** Records traffic used now, as a sample in the usage table. */
    static void useTraffic(long bytes) {
        // The sample is split between the two counts, a quarter and the rest: for 200 MB that is
        // 52,428,800 and 157,286,400.
        TrafficDatabase.getInstance(app()).addUsage(System.currentTimeMillis(), bytes / 4, bytes - bytes / 4);
    }

    static void logBlocked(int sms, int calls) {
        for (int i = 0; i < sms; i++) {
            // Appending the index gives each entry a distinct number.
            MessageStore.save(app(), "0901234567" + i, "spam " + i, MessageStore.TYPE_SMS, "");
        }
        for (int i = 0; i < calls; i++) {
            MessageStore.save(app(), "0801234567" + i, "", MessageStore.TYPE_CALL, "");
        }
    }

    /** Starts the main screen as the licence handlers do, and waits for its items. */
    static MainActivity startMain() throws InterruptedException {
        // Initializing here covers tests that build the screen without calling setupsDone.
        FirewallHelper.initialize(app());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Items load off the main thread, and the loading view leaving VISIBLE marks them as in
        // place.
        waitUntil(() -> activity.findViewById(R.id.main_loading).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }
}
