/*
 * Drives the main screen's update flow under Robolectric against a fixture folder served as file
 * URLs. Each test copies the fixtures into a temporary folder, points the update base URL
 * preference at that copy and starts the main activity. The helpers edit the served
 * update.properties to choose what counts as newer, press the update button and confirm, then poll
 * until a toast or a non-spinner dialog ends the step. Background work goes through
 * ConfigHolder.submit, and blockUpdates and release hold and then drain that queue so a test can
 * cancel a dialog before its work runs.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.hoi.widget.DownloadProgressDialog;
import com.ixvatra.security.config.DataConfig;
import com.ixvatra.security.monitor.EventManager;
import com.ixvatra.security.update.DataUpdateTask;
import com.ixvatra.security.update.ConfigHolder;
import com.ixvatra.security.update.UpdateRequest;
import com.ikingsoftjp.mguardprooem5.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J8 update check, J9 package download, J10 data download, against stubs/update-server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Relative path, so it resolves against the working directory the tests are run from.
     */
    private static final File SERVER = new File("stubs/update-server");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File served;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.setupsDone();
        // Tests edit only this per-test copy, so the fixture folder itself is never changed and
        // each test starts from the same files.
        this.served = this.folder.newFolder("server");
        for (File file : SERVER.listFiles()) {
            Files.copy(file.toPath(), new File(this.served, file.getName()).toPath());
        }
        // A directory URI ends in a slash, which lets the unreachable-server test append
        // "missing/" to get a folder that does not exist.
        serveFrom(this.served.toURI().toString());
        this.activity = TestSupport.startMain();
    }

    private static void serveFrom(String baseUrl) {
        // commit writes synchronously, so the new base URL is in place before the next check reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit()
            .putString(UpdateRequest.KEY_BASE_URL, baseUrl).commit();
    }

    /** Publishes an older package and/or the installed data version. */
    private void publish(boolean newPackage, boolean newData) throws Exception {
        // The replacements are literal, so they only take effect while the fixture holds
        // apk.version=2 and data.version=20261201. Otherwise the file is written back unchanged
        // and the versions stay newer without any error. Example: publish(false, true) lowers the
        // package to 1 and leaves data at 20261201, which is newer than the installed 20260801.
        File descriptor = new File(this.served, "update.properties");
        String text = new String(Files.readAllBytes(descriptor.toPath()), "UTF-8");
        if (!newPackage) {
            text = text.replace("apk.version=2", "apk.version=1");
        }
        if (!newData) {
            text = text.replace("data.version=20261201", "data.version=20260801");
        }
        Files.write(descriptor.toPath(), text.getBytes("UTF-8"));
    }

    /** Publishes, checks, and returns the prompt for what is newer. */
    private Dialog prompt(boolean newPackage, boolean newData) throws Exception {
        publish(newPackage, newData);
        check();
        return result();
    }

    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Runs the main-looper tasks the click posted, so dialogs it opens or closes are visible
        // to the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Update button, confirm: the check starts behind its spinner. */
    private void check() {
        // The button opens a confirmation dialog, and its positive button starts the check behind
        // a ProgressDialog.
        this.activity.findViewById(R.id.main_update_button).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Gives the first ProgressDialog among all shown dialogs, or null if none was shown. The
     * callers dereference the result directly.
     */
    private static Dialog spinner() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the dialog or toast that ends the running step. */
    private static Dialog result() throws InterruptedException {
        // When a toast ends the step, the returned latest dialog may still be the spinner, so
        // toast callers ignore the return value.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
            || (ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    private static CountDownLatch blockUpdates() {
        final CountDownLatch latch = new CountDownLatch(1);
        // Occupies the update executor until the latch opens, so update work submitted afterwards
        // waits behind it. This relies on the executor running one task at a time.
        ConfigHolder.getInstance().submit(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /** Lets the blocked updates run, waits until they are done and delivers what they posted. */
    private static void release(CountDownLatch latch) throws InterruptedException {
        // The done task is submitted after the blocked work, so once it runs the earlier tasks are
        // taken to have finished. idle then delivers what they posted. The await has no timeout.
        latch.countDown();
        CountDownLatch done = new CountDownLatch(1);
        ConfigHolder.getInstance().submit(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nothingNewerShowsBothVersions() throws Exception {
        publish(false, false);
        check();
        Dialog result = result();
        assertFalse(spinner().isShowing());
        // Both versions read 20260801 because publish(false, false) set the served data version
        // back to the installed one.
        assertEquals("新しいアップデートはありません。\n現在のバージョン：20260801、最新のバージョン：20260801", message(result));
    }

    @Test
    public void promptsForWhatIsNewer() throws Exception {
        check();
        Dialog both = result();
        assertEquals("新しいアプリ（82B）とデータ（73B）があります。ダウンロードしますか？", message(both));
        // Declining leaves the installed versions as they are, so the second check after
        // publish(false, true) offers only the data.
        click(both, DialogInterface.BUTTON_NEGATIVE);
        publish(false, true);
        check();
        assertEquals("新しいデータがあります（73B）。ダウンロードしますか？", message(result()));
    }

    @Test
    public void unreachableServerOrBadAnswerShowsErrorToast() throws Exception {
        serveFrom(this.served.toURI() + "missing/");
        check();
        result();
        assertEquals("サーバーに接続できませんでした。", ShadowToast.getTextOfLatestToast());
        // Without this reset, the next result() would return at once on the earlier toast.
        ShadowToast.reset();
        serveFrom(this.served.toURI().toString());
        // The file is still reachable, but "two" is not a number, so the check fails on the answer
        // rather than on the connection.
        Files.write(new File(this.served, "update.properties").toPath(), "apk.version=two\n".getBytes("UTF-8"));
        check();
        result();
        assertEquals("サーバーの応答が正しくありません。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledCheckShowsNothingMore() throws Exception {
        // The queue is held before the click, so the spinner can be cancelled before the check
        // runs. The latest dialog is still the spinner and no toast appears, which shows the
        // cancelled check posts nothing.
        CountDownLatch latch = blockUpdates();
        check();
        Dialog spinner = spinner();
        click(spinner, DialogInterface.BUTTON_NEGATIVE);
        release(latch);
        assertEquals(spinner, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageDownloadsToApkPath() throws Exception {
        Dialog prompt = prompt(true, false);
        assertEquals("新しいアプリがあります（82B）。ダウンロードしますか？", message(prompt));
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // Confirming the package prompt replaces it with the download dialog. Once that closes,
        // its max and progress both equal the served file's length.
        final DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        File source = new File(this.served, "mguard-update.apk");
        assertEquals(source.length(), progress.getMax());
        assertEquals(source.length(), progress.getProgress());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(source.toPath()),
            Files.readAllBytes(new File(UpdateRequest.getApkPath()).toPath())));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPackageShowsErrorToast() throws Exception {
        Dialog prompt = prompt(true, false);
        // Deleting after the prompt lets the check succeed while the download finds no file. The
        // test also expects no partial file to be left at the apk path.
        new File(this.served, "mguard-update.apk").delete();
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("サーバーに接続できませんでした。", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(UpdateRequest.getApkPath()).exists());
    }

    @Test
    public void dataDownloadInstallsNewVersion() throws Exception {
        Dialog prompt = prompt(false, true);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        Dialog done = result();
        assertEquals("データをバージョン20261201に更新しました。", message(done));
        assertEquals("20261201", DataConfig.getInstance().getDataVersion());
        assertTrue(new File(UpdateRequest.getDataPath()).isFile());
    }

    @Test
    public void cancelledDataDownloadShowsNoSuccess() throws Exception {
        Dialog prompt = prompt(false, true);
        // Blocking before the click keeps the data download from starting before the progress
        // dialog is cancelled.
        CountDownLatch latch = blockUpdates();
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        click(progress, DialogInterface.BUTTON_NEGATIVE);
        release(latch);
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertEquals("20260801", DataConfig.getInstance().getDataVersion());
        assertFalse(new File(UpdateRequest.getDataPath()).exists());
    }

    @Test
    public void dataEndingAfterHandledPackageInstallsPublishedVersion() throws Exception {
        Dialog prompt = prompt(true, true);
        CountDownLatch packageHandled = new CountDownLatch(1);
        // When a DataUpdateTask event arrives, the listener holds it until the package progress
        // dialog has closed, or for at most 10 seconds. This makes the data step end after the
        // package step has been handled.
        EventManager.getInstance().register(EventManager.EVENT_UPDATE, (code, sender, event) -> {
            if (event instanceof DataUpdateTask) {
                try {
                    packageHandled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return 1;
        }, 0);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the second-to-last shown dialog as the package progress dialog, the last being the
        // data one. This depends on the order in which the two dialogs are shown.
        Dialog packageProgress = shown.get(shown.size() - 2);
        TestSupport.waitUntil(() -> !packageProgress.isShowing());
        packageHandled.countDown();
        assertEquals("データをバージョン20261201に更新しました。", message(result()));
        assertEquals("20261201", DataConfig.getInstance().getDataVersion());
    }
}
