/*
 * Builds the two-page main screen inside a ViewFlow, starts an item load through MainManager and
 * keeps the status buttons disabled until onLoadFinished enables them. The status page shows
 * MainManager's current item through refreshItems, and its process and next buttons advance the
 * manager and redraw. The tools page leads to the update confirmation, settings and feedback. The
 * static helpers build the update prompts, where accepting starts ApkUpdateProgress,
 * DataUpdateProgress or both with one UpdateRequest, and getErrorMessage turns UpdateRequest error
 * codes into text.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.update.UpdateInfo;
import com.ixvatra.security.update.UpdateRequest;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.ByteFormatter;

/**
 * The main screen: page 0 shows the current status item, page 1 the update, settings and
 * feedback buttons.
 */
public class MainActivity extends Activity {

    /**
     * Broadcast action received by RefreshReceiver, which is registered in onCreate and
     * unregistered in onDestroy, so it is heard only while this screen exists.
     */
    public static final String ACTION_REFRESH = "com.ixvatra.security.main.REFRESH";
    /**
     * Default-preferences key read with a default of true, so the first-run dialog shows until
     * false is stored under it.
     */
    static final String PREF_KEY_FIRST_RUN = "main_first_run";
    /**
     * The one dialog id onCreateDialog builds itself: the update confirmation.
     */
    static final int DIALOG_CONFIRM_UPDATE = 10;

    /** The id of the load whose result is shown; older loads are ignored. */
    int targetRequestId;
    UpdateHandler mainHandler;
    View leftIndicator;
    View rightIndicator;
    private TextView titleText;
    private View loadingView;
    private TextView mainText;
    private TextView descriptionText;
    private Button processButton;
    private Button nextButton;
    private RefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        this.mainHandler = new UpdateHandler(this);
        this.titleText = (TextView) findViewById(R.id.main_title_txt);
        this.leftIndicator = findViewById(R.id.main_left_indicator);
        this.rightIndicator = findViewById(R.id.main_right_indicator);

        LayoutInflater inflater = getLayoutInflater();
        ViewFlow flow = (ViewFlow) findViewById(R.id.main_viewflow);
        // Each page is inflated against the flow to get its layout params but is not attached;
        // ViewFlow.setAdapter adds them as children, and the final array lets the adapter below
        // hand back the same two views each time.
        final View[] pages = {inflater.inflate(R.layout.main_page_status, flow, false),
            inflater.inflate(R.layout.main_page_tools, flow, false)};
        this.loadingView = pages[0].findViewById(R.id.main_loading);
        this.mainText = (TextView) pages[0].findViewById(R.id.main_item_main);
        this.descriptionText = (TextView) pages[0].findViewById(R.id.main_item_description);
        this.processButton = (Button) pages[0].findViewById(R.id.main_item_process);
        this.nextButton = (Button) pages[0].findViewById(R.id.main_item_next);
        // Runs the current item's own step with this activity, then advances and redraws, so the
        // screen moves on after processing.
        this.processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainManager manager = MainManager.getInstance();
                manager.getCurrent().initialize(MainActivity.this);
                manager.moveToNext();
                refreshItems();
            }
        });
        // Advances past the current item without running its step.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainManager.getInstance().moveToNext();
                refreshItems();
            }
        });
        pages[1].findViewById(R.id.main_update_button).setOnClickListener(new ShowDialogClickListener(this));
        pages[1].findViewById(R.id.main_setting_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        pages[1].findViewById(R.id.main_feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SuggestionFeedback.class));
            }
        });
        // Page changes go to PageChangeAdapter and key presses on the flow to EnterKeyListener,
        // both bound to this activity.
        flow.setOnItemSelectionListener(new PageChangeAdapter(this));
        flow.setOnKeyListener(new EnterKeyListener(this));
        // Fixed adapter over the two pages: the position doubles as the id, and getView ignores
        // convertView and returns the page views built above.
        flow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object getItem(int position) {
                return pages[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return pages[position];
            }
        });

        this.refreshReceiver = new RefreshReceiver(this);
        registerReceiver(this.refreshReceiver, new IntentFilter(ACTION_REFRESH));
        this.mainHandler.post(new ShowTitleRunnable(this));
        // Stores the id returned by requestLoad in targetRequestId; refreshView then shows the
        // loading state until onLoadFinished undoes it.
        reloadItems(this);
        refreshView();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored value the flag reads true, so a first launch shows the dialog; the OK
        // listener receives the preferences object, and cancelling goes to MainCancelListener.
        if (preferences.getBoolean(PREF_KEY_FIRST_RUN, true)) {
            new AlertDialogBuilder(this)
                .setTitle(R.string.main_first_run_title)
                .setMessage(R.string.main_first_run_message)
                .setPositiveButton(R.string.btn_ok, new MainDialogClickListener(this, preferences))
                .setOnCancelListener(new MainCancelListener(this))
                .create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(this.refreshReceiver);
        // Loads still running for this screen are dropped.
        MainManager.getInstance().setThreshold(this.targetRequestId);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_CONFIRM_UPDATE is built here; any other id goes to Activity, whose default
        // returns null.
        if (id == DIALOG_CONFIRM_UPDATE) {
            return buildConfirmDialog();
        }
        return super.onCreateDialog(id);
    }

    static void reloadItems(MainActivity activity) {
        // Each call overwrites targetRequestId with the newest load's id, so only the latest load
        // is tied to this screen; the callback is bound to this activity.
        activity.targetRequestId = MainManager.getInstance().requestLoad(new MainActivityCallback(activity));
    }

    void showTitle(String title) {
        this.titleText.setText(title);
    }

    /** Shows that the items are being loaded. */
    void refreshView() {
        // Loading state: the loading view shows and both item buttons are disabled, so nothing
        // acts on an item before the load completes.
        this.loadingView.setVisibility(View.VISIBLE);
        this.processButton.setEnabled(false);
        this.nextButton.setEnabled(false);
    }

    void onLoadFinished() {
        // Undoes refreshView by hiding the loading view and enabling both buttons; refreshItems
        // decides whether each button is visible.
        this.loadingView.setVisibility(View.GONE);
        this.processButton.setEnabled(true);
        this.nextButton.setEnabled(true);
    }

    /** Shows the current item's texts; the buttons show only where they do something. */
    void refreshItems() {
        MainManager manager = MainManager.getInstance();
        MainItem item = manager.getCurrent();
        // Read first because a null process text hides the process button below instead of
        // labelling it.
        String process = item.resolveText(MainItem.KEY_PROCESS);
        this.mainText.setText(item.resolveText(MainItem.SCOPE_MAIN));
        this.descriptionText.setText(item.resolveText(MainItem.KEY_DESCRIPTION));
        this.processButton.setText(process);
        // An item with no process text has nothing to run, so its button is removed from the
        // layout (GONE, not INVISIBLE).
        this.processButton.setVisibility(process == null ? View.GONE : View.VISIBLE);
        // The next button is removed when MainManager reports this item as the only current one.
        this.nextButton.setVisibility(manager.isOnlyCurrent(item) ? View.GONE : View.VISIBLE);
    }

    AlertDialog buildConfirmDialog() {
        // Activity keeps a dialog made through onCreateDialog for its id, so this runs once per
        // screen instance: OK goes to ConfirmClickListener and cancel to DismissClickListener.
        return new AlertDialogBuilder(this)
            .setTitle(R.string.update_dlg_title_tip)
            .setMessage(R.string.update_confirm)
            .setPositiveButton(R.string.btn_ok, new ConfirmClickListener(this))
            .setNegativeButton(R.string.btn_cancel, new DismissClickListener(this))
            .create();
    }

    static void confirmUpdate(MainActivity activity) {
        // A new UpdateCheckProgress is made for each confirmation, so no object is reused between
        // checks.
        new UpdateCheckProgress(activity).start(false);
    }

    /**
     * Only this prompt lets the caller choose whether it can be cancelled; the data and combined
     * prompts always can. The message shows info.apkBytes through ByteFormatter, and accepting
     * starts an ApkUpdateProgress with the same request.
     */
    static void promptApkUpdate(final MainActivity activity, UpdateInfo info, final UpdateRequest request, boolean cancelable) {
        showPrompt(activity, activity.getString(R.string.update_prompt_apk, ByteFormatter.formatSize(info.apkBytes)), cancelable,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new ApkUpdateProgress(activity).start(request);
                }
            });
    }

    static void promptDataUpdate(final MainActivity activity, final UpdateRequest request, UpdateInfo info) {
        // Always cancellable; the message carries info.dataBytes formatted by ByteFormatter, and
        // accepting starts a DataUpdateProgress with the same request.
        showPrompt(activity, activity.getString(R.string.update_prompt_data, ByteFormatter.formatSize(info.dataBytes)), true,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new DataUpdateProgress(activity).start(request);
                }
            });
    }

    /** Accepting runs both downloads, the package first. */
    static void promptBothUpdates(final MainActivity activity, final UpdateRequest request, UpdateInfo info) {
        showPrompt(activity, activity.getString(R.string.update_prompt_both, ByteFormatter.formatSize(info.apkBytes),
            ByteFormatter.formatSize(info.dataBytes)), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both are started back to back inside one click and share one UpdateRequest;
                    // whether they then overlap depends on the two progress classes.
                    new ApkUpdateProgress(activity).start(request);
                    new DataUpdateProgress(activity).start(request);
                }
            });
    }

    /**
     * Shared builder for the three prompts: OK goes to the given listener, cancel to an
     * EmptyClickListener, and the dialog is shown at once rather than managed through
     * onCreateDialog.
     */
    private static void showPrompt(MainActivity activity, String message, boolean cancelable, DialogInterface.OnClickListener accept) {
        new AlertDialogBuilder(activity)
            .setTitle(R.string.update_dlg_title_tip)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.btn_ok, accept)
            .setNegativeButton(R.string.btn_cancel, new EmptyClickListener(activity))
            .create().show();
    }

    static String getErrorMessage(MainActivity activity, int errorCode) {
        // Maps the three known UpdateRequest codes to their strings; for example, ERROR_NETWORK
        // gives update_error_network.
        switch (errorCode) {
            case UpdateRequest.ERROR_NETWORK:
                return activity.getString(R.string.update_error_network);
            case UpdateRequest.ERROR_DATA:
                return activity.getString(R.string.update_error_data);
            case UpdateRequest.ERROR_CANCELLED:
                return activity.getString(R.string.update_error_cancelled);
            default:
                // Any code not listed above gets the unknown-error text.
                return activity.getString(R.string.update_error_unknown);
        }
    }
}
