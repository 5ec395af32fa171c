/*
 * Feedback form: submit checks that the suggestion is not empty and that a network is available,
 * showing a toast and staying open if not. It then builds a report of device and version details,
 * the contact text and the suggestion, stores it through MessageStore and closes. The return
 * button just closes the screen.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ijinshan.kinghelper.firewall.core.MessageStore;
import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.config.DataConfig;

public class SuggestionFeedback extends Activity implements View.OnClickListener{
    
    private Button             submitButton           = null;
    private Button             returnButton           = null;
    
    private EditText           suggestionEdit         = null;
    private EditText           connectionEdit         = null;
    
    private ConnectivityManager connectivityManager   = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏显示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_feedback);

        submitButton = (Button)findViewById(R.id.feedback_submit_button);
        returnButton = (Button)findViewById(R.id.feedback_return_button);
        suggestionEdit = (EditText)findViewById(R.id.feedback_suggestion_edittext);
        connectionEdit = (EditText)findViewById(R.id.feedback_suggestion_connection_edittext);
        submitButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        
        connectivityManager =  (ConnectivityManager) 
            this.getSystemService(Context.CONNECTIVITY_SERVICE);
        
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.feedback_submit_button:
            // An empty suggestion shows a toast and breaks out, so the screen stays open for
            // editing.
            if (TextUtils.isEmpty(suggestionEdit.getText().toString())){
                Toast
                    .makeText(
                            this,
                            getString(R.string.feedback_suggestion_submit_empty_fail),
                            500).show();
                break;
            } else {
                NetworkInfo netInfo =  this.connectivityManager.getActiveNetworkInfo();
                // A null network info means no active network; an inactive one gets the same
                // message.
                if (netInfo == null) {
                    Toast
                        .makeText(
                                this,
                                getString(R.string.feedback_suggestion_submit_null_network_fail),
                                500).show();
                    break;
                } else if (netInfo != null && !netInfo.isAvailable()) {
                    Toast
                        .makeText(
                                this,
                                getString(R.string.feedback_suggestion_submit_null_network_fail),
                                500).show();
                    break;
                } else {
                    // Only this path falls through into the return case below.
                    String suggestion = suggestionEdit.getText().toString();
                    appendDeviceInfoAndSend(suggestion);
                }
            }
            // after a successful submit the screen is closed as well
        case R.id.feedback_return_button:
            finish();
        // Other view ids do nothing.
        default:
            break;
        }
    }
    
    /**
     * Builds one line each for model, SDK level, app versionCode, data version and contact, then
     * appends the suggestion text, and saves it all as one message.
     */
    private void appendDeviceInfoAndSend(String suggestion){
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.phone_model, Build.MODEL) + "\n");
        sb.append(getString(R.string.sdk_version,
                Build.VERSION.SDK) + "\n");

        // If the package is not found, the version line is left out and the rest of the report is
        // still saved.
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(
                "com.ikingsoftjp.mguardprooem5", 0);
            sb.append(getString(R.string.mguard_version,
            pkgInfo.versionCode) + "\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append(getString(R.string.mguard_data_version, DataConfig.getInstance().getDataVersion()) + "\n");

        // An empty contact field is replaced by the contact_way_null text so the contact line is
        // always there.
        if (TextUtils.isEmpty(connectionEdit.getText().toString())) {
           sb.append(getString(R.string.contact_way, getString(R.string.contact_way_null)) + "\n");
        } else {
            sb.append(getString(R.string.contact_way, connectionEdit.getText().toString()) + "\n");
        }
        
        sb.append(suggestion);
        MessageStore.save(SuggestionFeedback.this,"", sb.toString(),
            17, "");

        // The success toast is shown after the save call returns.
        Toast.makeText(
                this,
               getString(R.string.feedback_suggestion_submit_success),
               1000).show();
    }

}
