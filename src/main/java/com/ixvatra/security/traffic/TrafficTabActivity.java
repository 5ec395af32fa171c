/*
 * Shows this month's mobile usage against the stored limit and takes a new limit in megabytes.
 * showUsage opens the database read-only, sums the current calendar month, closes the database and
 * fills the text. onClick stores the limit, broadcasts a refresh within this app, then either
 * finishes or shows the usage again.
 */
package com.ixvatra.security.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.main.BaseTitleActivity;
import com.ixvatra.security.main.MainActivity;
import com.ixvatra.security.util.ByteFormatter;

import java.util.Date;

/**
 * The traffic screen: this month's usage and the monthly limit, entered in MB.
 */
public class TrafficTabActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText limitEdit;
    private TextView usageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initCustomTitle(savedInstanceState, R.layout.traffic_tab, R.string.traffic_title);
        this.limitEdit = (EditText) findViewById(R.id.traffic_limit_edittext);
        this.usageText = (TextView) findViewById(R.id.traffic_usage_text);
        findViewById(R.id.traffic_save_button).setOnClickListener(this);
        showUsage();
    }

    private void showUsage() {
        TrafficSettings trafficSettings = TrafficSettings.getInstance(this);
        // Stays 0 when the database cannot be opened or the month has no samples.
        long used = 0;
        TrafficDatabase db = TrafficDatabase.getInstance(this);
        if (db.open(false)) {
            Date now = new Date();
            // One date serves both bounds, so start and end belong to the same month even when the
            // month turns over during the call.
            TrafficRecord record = db.queryUsage(trafficSettings.getPeriodStart(now), trafficSettings.getPeriodEnd(now));
            if (record != null) {
                used = record.uploadBytes + record.downloadBytes;
            }
            db.close();
        }
        // -1 is the value TrafficSettings reads when no limit is stored.
        String limit = trafficSettings.monthlyLimit == -1 ? getString(R.string.traffic_limit_unset) : ByteFormatter.formatSize(trafficSettings.monthlyLimit);
        this.usageText.setText(getString(R.string.traffic_usage, ByteFormatter.formatSize(used), limit));
    }

    /**
     * Stores the limit as the long in bytes that the traffic items read, then asks the main
     * screen to reload; opened from the main screen's setup item (extra_to_main), it returns
     * there.
     */
    @Override
    public void onClick(View v) {
        long megabytes;
        try {
            // Blank or non-numeric text, including a decimal such as 1.5, fails here and leaves
            // the stored limit as it was.
            megabytes = Long.parseLong(this.limitEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.traffic_limit_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putLong(getString(R.string.kn_traffis_monthly_limit_value_key), megabytes * 1024 * 1024).commit();
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(MainActivity.ACTION_REFRESH).setPackage(getPackageName()));
        if (getIntent().getBooleanExtra("extra_to_main", false)) {
            finish();
        } else {
            showUsage();
        }
    }
}
