/*
 * Robolectric tests for the screens reached from the main screen: settings, feedback, the
 * traffic-limit editor, the blocked log and the virus scan screen. Most tests go through open,
 * which clicks a main-screen button, checks that the started intent names the expected activity,
 * and builds that activity from the same intent so its extras take effect. Each test then drives
 * views or preferences and checks the toasts, stored preferences, saved records or finishing state
 * that result.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ijinshan.kinghelper.firewall.FirewallLogTabActivity;
import com.ijinshan.kinghelper.firewall.core.MessageStore;
import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.malware.MalwareActivity;
import com.ixvatra.security.traffic.TrafficTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11 settings, J12 feedback, J13 traffic limit, J14 blocked log, and the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /** Clicks a main screen button and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        // The activity is built from the captured intent instead of a new one, so extras such as
        // the log tab choice reach it.
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void settingsShowHintChoiceAndTurnWifiUpdateOffWithAutoUpdate() throws Exception {
        TestSupport.setupsDone();
        // The Wi-Fi update option starts on so the test can see it cleared along with auto update.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit()
            .putBoolean("public_preference_startup_autoupdate_in_wifi_model", true).commit();
        SettingActivity settings = open(TestSupport.startMain(), R.id.main_setting_button, SettingActivity.class);
        ListPreference hint = (ListPreference) settings.findPreference("firewall_settingsk_open_hangup_hint_2");
        assertEquals("現在の設定：話し中", hint.getSummary());
        // Calling the listener directly with value 2 must return true and rewrite the summary to
        // the new choice.
        assertTrue(hint.getOnPreferenceChangeListener().onPreferenceChange(hint, "2"));
        assertEquals("現在の設定：この番号は使われていません", hint.getSummary());

        ListView list = settings.getListView();
        // The click at list position 1 must leave both update checkboxes unchecked and AppSettings
        // reporting auto update off.
        shadowOf(list).performItemClick(1);
        assertFalse(((CheckBoxPreference) settings.findPreference("public_preference_startup_autoupdate")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("public_preference_startup_autoupdate_in_wifi_model")).isChecked());
        assertFalse(AppSettings.getInstance(settings).isAutoUpdate());
    }

    @Test
    public void feedbackIsCheckedSavedAndClosed() throws Exception {
        TestSupport.setupsDone();
        SuggestionFeedback feedback = open(TestSupport.startMain(), R.id.main_feedback_button, SuggestionFeedback.class);
        // An empty text is refused with the enter-your-feedback toast before any network check.
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("ご意見・ご要望を入力してください。", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_suggestion_edittext)).setText("広告を減らしてください");
        ConnectivityManager manager = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the no-network attempt.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("ネットワークに接続されていません。", ShadowToast.getTextOfLatestToast());
        // A send that fails for lack of a network leaves the screen open.
        assertFalse(feedback.isFinishing());

        shadowOf(manager).setActiveNetworkInfo(network);
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("送信しました。ご協力ありがとうございます。", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The sent report is read back through MessageStore.query with 17, taking the body of the
        // first row.
        Cursor saved = MessageStore.query(feedback, 17);
        assertTrue(saved.moveToFirst());
        String report = saved.getString(saved.getColumnIndexOrThrow("body"));
        saved.close();
        // (?s) lets the .+ on the model line match any characters, including newlines, while the
        // rest fixes each header line, the contact line for no contact, and the typed text at the
        // end.
        assertTrue(report, report.matches("(?s)機種：.+\nSDKバージョン：35\nアプリのバージョン：1\nデータのバージョン：20260801\n連絡先：なし\n広告を減らしてください"));

        // A new feedback screen also closes through its return button without sending.
        SuggestionFeedback again = Robolectric.buildActivity(SuggestionFeedback.class).setup().get();
        again.findViewById(R.id.feedback_return_button).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void trafficLimitFromSetupItemEndsTheSetup() throws Exception {
        TestSupport.setupsDone();
        // Removing the limit after setupsDone makes the no-limit item the current one.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().remove("kn_traffis_monthly_limit_value").commit();
        final MainActivity main = TestSupport.startMain();
        assertEquals("月間通信量の上限が設定されていません", ((TextView) main.findViewById(R.id.main_item_main)).getText().toString());
        TrafficTabActivity traffic = open(main, R.id.main_item_process, TrafficTabActivity.class);
        EditText limit = (EditText) traffic.findViewById(R.id.traffic_limit_edittext);
        limit.setText("");
        traffic.findViewById(R.id.traffic_save_button).performClick();
        // Empty input gets the enter-MB toast, and nothing is stored.
        assertEquals("上限をMBの数値で入力してください。", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(traffic).contains("kn_traffis_monthly_limit_value"));
        limit.setText("500");
        traffic.findViewById(R.id.traffic_save_button).performClick();
        // The input is in MB and stored in bytes: 500L << 20 is 524,288,000.
        assertEquals(500L << 20, PreferenceManager.getDefaultSharedPreferences(traffic).getLong("kn_traffis_monthly_limit_value", -1));
        assertTrue(traffic.isFinishing());
        // With the limit saved the setup is finished, and the main screen's background refresh
        // falls back to the normal item.
        TestSupport.waitUntil(() -> ((TextView) main.findViewById(R.id.main_item_main)).getText().toString().equals("端末は安全です"));
    }

    @Test
    public void blockedLogOpensOnTheTabTheItemNames() throws Exception {
        TestSupport.setupsDone();
        TestSupport.logBlocked(0, 2);
        FirewallLogTabActivity log = Robolectric.buildActivity(FirewallLogTabActivity.class).setup().get();
        // Opened without extras, the log starts on its SMS tab, which is empty because only calls
        // were logged.
        assertEquals(FirewallLogTabActivity.TAB_SMS, log.getTabHost().getCurrentTabTag());
        assertEquals(0, ((ListView) log.getTabHost().getCurrentView()).getAdapter().getCount());
        // Opened through the blocked-call item, the log starts on the call tab and lists both
        // entries.
        log = open(TestSupport.startMain(), R.id.main_item_process, FirewallLogTabActivity.class);
        assertEquals(FirewallLogTabActivity.TAB_CALL, log.getTabHost().getCurrentTabTag());
        assertEquals(2, ((ListView) log.getTabHost().getCurrentView()).getAdapter().getCount());
    }

    @Test
    public void scanItemOpensTheScanScreen() throws Exception {
        // The initial scan is left undone and the first-run dialog is turned off, so the scan item
        // is current.
        TestSupport.freeMemory();
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putBoolean(MainActivity.PREF_KEY_FIRST_RUN, false).commit();
        MalwareActivity scan = open(TestSupport.startMain(), R.id.main_item_process, MalwareActivity.class);
        assertEquals("ウイルススキャン", ((TextView) scan.findViewById(R.id.custom_title_txt)).getText().toString());
        // Opening the scan screen clears the initial-scan need.
        assertFalse(AppSettings.getInstance(scan).needsInitialScan());
    }
}
