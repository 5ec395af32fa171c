/*
 * Startup screen: it joins ActivityHelper's list, keeps the screen on in full screen, checks the
 * license and schedules what comes next. When isActivated is true, the serial is taken from the
 * launch intent by extractSerial, checked, and saved on status 1. Otherwise the serial already
 * saved is checked again. A valid license starts two DelayedTasks toward the main screen; every
 * other outcome schedules one task toward the serial entry screen.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.ActivityHelper;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.CommonConstants;
import com.ixvatra.security.service.MoSecurityService;
import com.ixvatra.security.util.DelayedTask;

import license.client.api.LicenseChecker;

public class SplashActivity extends Activity {

	private int flagA = PADDING;
	private int flagB = PADDING;
	private int layoutFlag = 0 ;
	
	/**
	 * Passed as the last argument to every DelayedTask started here.
	 */
	static final int PADDING = 0;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ActivityHelper.getInstance().addActivity(this);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// It must be requested before setContentView, which is called at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (CommonConstants.isFixedOrientation()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// On restore with layoutFlag 1, the saved flag is read and the method returns before any
		// license check or setContentView.
		if (bundle != null){
			if(this.layoutFlag == 1){
				this.layoutFlag = bundle.getInt("layout_flag");
				return;
			}
		}
		
		LicenseChecker checker = new LicenseChecker();
		String deviceId = Settings.System.getString(
			getContentResolver(),
				"android_id")
			+ ((TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "123456789";
		}
		AppSettings appSettings = AppSettings.getInstance(this);
		if (appSettings.isActivated()) {
	        String serial = checker.extractSerial(
				getApplicationContext(), this.getIntent(), deviceId);
	        // "NO_SERIAL" is the marker for no serial in the intent; it goes straight to the
	        // serial entry path without calling checkLicense.
	        if (!"NO_SERIAL".equals(serial)) {
		        int status = checker.checkLicense(getApplicationContext(),
					deviceId, "JP-KS-KMS-STD-1000",
						serial);
	            if (status == 1) {
		            appSettings.saveSerial(serial);
		            startMainWithDelay();
	            } else {
		            startWithoutDelay();
	            }
	        } else {
		        startWithoutDelay();
	        }
		} else {
	        String serial = appSettings.getSavedSerial();
            int status = checker.checkLicense(
        		getApplicationContext(), deviceId,
			        "JP-KS-KMS-STD-1000", serial);
            if (status == 1) {
	            startMainWithDelay();
            } else {
	            startWithoutDelay();
            }
		}
		// Runs after either branch has scheduled its tasks, so the start layout is shown whichever
		// path was chosen.
		this.setContentView(R.layout.kn_app_start);
	}
	
	private void startMainWithDelay() {
		new DelayedTask(DelayedTask.computeDelay(1000),
			new SplashToMainHandler(this), PADDING).start();
		new DelayedTask(DelayedTask.computeDelay(5),
			new SplashHandler(this), PADDING).start();
	}
	
	private void startWithoutDelay() {
		new DelayedTask(DelayedTask.computeDelay(1000),
			new SplashToLicStatusHandler(this), PADDING).start();
	}
	
	void startMoSecurityService() {
		Intent intent = new Intent(this, MoSecurityService.class);
		startService(intent); 
	}
	
}
