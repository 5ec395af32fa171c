/*
 * Robolectric tests for the launch path and licence activation: the splash screen hands control to
 * the licence screen after a delay, and that screen checks a typed serial or one passed in the
 * launch intent and reports refusals with toasts. Each test starts from TestSupport.freshProcess
 * so singletons such as AppSettings keep no state from an earlier test. The main looper's clock is
 * then moved on by hand, so work posted with a delay runs only when a test allows it.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1 launch and J2 licence activation. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Toast texts are compared exactly with ShadowToast, so any change to the app's wording must
     * be copied into these constants.
     */
    private static final String UNKNOWN_SERIAL = "入力いただいたシリアルは存在していません。";
    private static final String ENTER_SERIAL = "シリアル番号を入力してください。";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    @Test
    public void launchWithoutLicenceEndsOnLicenceScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started during setup, so the hand-off to the licence screen has to wait until
        // the looper's clock moves on.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Robolectric's paused looper runs delayed work only when the test advances time, and one
        // second is enough for the splash hand-off to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LicStatusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serialFromLaunchIntentIsCheckedAndRefused() {
        // A serial is already saved, yet the one in the launch intent's serial extra is the one
        // checked, and its refusal still ends on the licence screen.
        AppSettings.getInstance(TestSupport.app()).saveSerial("abc");
        Intent intent = new Intent(TestSupport.app(), SplashActivity.class).putExtra("serial", "xyz");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LicStatusActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private LicStatusActivity licenceScreen(String serial) {
        LicStatusActivity activity = Robolectric.buildActivity(LicStatusActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText(serial);
        return activity;
    }

    @Test
    public void okRefusesTypedSerialAndKeepsScreen() {
        LicStatusActivity activity = licenceScreen("ABC-123");
        activity.findViewById(R.id.btnOK).performClick();
        assertEquals(UNKNOWN_SERIAL, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused serial is never stored, so the saved serial is still null.
        assertEquals(null, AppSettings.getInstance(activity).getSavedSerial());
        // Six seconds of looper time pass without any screen being started, which shows the
        // refusal schedules no delayed move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySerialShowsCodeEight() {
        licenceScreen("").findViewById(R.id.btnOK).performClick();
        assertEquals(ENTER_SERIAL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imeActionAndEnterDoWhatOkDoes() {
        LicStatusActivity activity = licenceScreen("abc");
        EditText field = (EditText) activity.findViewById(R.id.edittext);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(UNKNOWN_SERIAL, ShadowToast.getTextOfLatestToast());
        // The reset makes the count below cover only the Enter key presses.
        ShadowToast.reset();
        field.setText("");
        // Both the down and the up event are sent, and the count of one shows that the pair runs
        // the check once, not once per event.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(ENTER_SERIAL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkFailsThePreCheck() {
        ConnectivityManager manager = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check fails before the serial is judged and shows the
        // general authentication-failed toast instead of UNKNOWN_SERIAL.
        shadowOf(manager).setActiveNetworkInfo(null);
        licenceScreen("abc").findViewById(R.id.btnOK).performClick();
        assertEquals("認証に失敗しました。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheScreen() {
        LicStatusActivity activity = licenceScreen("abc");
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
