/*
 * Serial entry screen: onCreate wires listener objects to the text field and the OK and Cancel
 * buttons, and activateLicense does the check. It builds a device id, checks the lowercased serial
 * with LicenseChecker, saves it and starts delayed tasks on status 1, and otherwise shows one
 * toast per status code. When state is 2 at destruction, onDestroy turns off traffic monitoring,
 * the auto-update and file options and the floating window, records each change in
 * PreferencesFile, then stops the listener, receiver, firewall, controller and monitor.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ijinshan.kinghelper.firewall.core.SmsFirewallBroadcastReceiver;
import com.ijinshan.kinghelper.firewall.engine.FirewallData;
import com.ijinshan.kinghelper.firewall.engine.FirewallEngine;
import com.ikingsoftjp.mguardprooem5.R;
import com.jxphone.mosecurity.listener.CallStateListener;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.service.MoSecurityService;
import com.ixvatra.security.service.ServiceController;
import com.ixvatra.security.traffic.TrafficMonitor;
import com.ixvatra.security.traffic.TrafficSettings;
import com.ixvatra.security.util.DelayedTask;

import license.client.api.LicenseChecker;

public class LicStatusActivity extends Activity {

	/**
	 * onDestroy runs its shutdown sequence only when this equals 2; any other value leaves every
	 * feature and service running.
	 */
	private int state = 0;
	private int retryCount = 0;
    	
	private Handler handler;
	/**
	 * Set back to null by unregisterSmsReceiver, so a repeated unregister does nothing.
	 */
	private SmsFirewallBroadcastReceiver smsReceiver = null;
	private CallStateListener phoneStateListener = null;
	private String pendingSerial;
	String activationCode;
	String hintText;
	String errorText;
	String statusText;
    String lastSerial;
    String lastDeviceId;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.japan_main);
		// Created on the UI thread in onCreate, so the runnable posted by startDelayedTasks runs
		// on that thread.
		handler = new Handler();
		
		EditText et = (EditText) findViewById(R.id.edittext);  
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        // Focus goes to the serial field at once so typed input lands there.
        et.requestFocus();  
        et.setOnEditorActionListener(new LicStatusEditorActionListener(this));
        Button btnOk = (Button) findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new LicStatusClickListener(this));
        Button btnCancel = (Button) findViewById(R.id.btnCancel);  
        btnCancel.setOnClickListener(new CancelClickListener(this));  
	}

	/**
	 * Any exception from the telephony lookup is printed and counted as a phone type other than
	 * none, so the method returns false.
	 */
	private boolean checkPhoneTypeNone() {
		boolean none;
		try {
			none = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType()
				== TelephonyManager.PHONE_TYPE_NONE;
		} catch (Exception e) {
			e.printStackTrace();
			none = false;
		}
		return none;
	}
 
	private void closeActivity() {
			finish();
	}

	private static void stopMonitorService() {
        MonitorManager.getInstance().stop();
	}

	private void stopPhoneStateListener() {
			final TelephonyManager manager = (TelephonyManager)
			getSystemService(TELEPHONY_SERVICE);
			// LISTEN_NONE cancels every callback this listener was registered for.
			manager.listen(this.phoneStateListener,
				PhoneStateListener.LISTEN_NONE);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each step below disables a feature only if it is on and then writes a marker key, so
		// keys for features that were already off stay unchanged.
		if (this.state == 2) {
			SharedPreferences settings = getSharedPreferences(
				"PreferencesFile", MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			TrafficSettings monitor2 = TrafficSettings.getInstance(this);
			if (monitor2.mIsTrafficMonitorRunning) {
				monitor2.mIsTrafficMonitorRunning = false;
				// Persists the cleared flag under its preference key before the monitor itself is
				// stopped.
				monitor2.saveOption(this,
					R.string.kn_traffis_open_network_monitor_key);
				TrafficMonitor.stop(this);
				edit.putString("traffic", "shutdown_traffic");
			}
			
			AppSettings appSttings = AppSettings.getInstance(
				MoSecurityApplication.getInstance());
			if (appSttings.isAutoUpdate()) {
				appSttings.setAutoUpdate(false);
				edit.putString("autoupdate",
					"shutdown_autoupdate");
			}
			if (appSttings.isFileDownload()) {
				appSttings.setFileDownload(false);
				edit.putString("filedown",
					"shutdown_filedown");
			}
			if (appSttings.isFileInstall()) {
				appSttings.setFileInstall(false);
				edit.putString("fileinstall",
					"shutdown_fileinstall");
			}
			if (appSttings.isFileOpen()) {
				appSttings.setFileOpen(false);
				edit.putString("fileopen",
					"shutdown_fileopen");
			}
                    
			if (monitor2.mIsFloatWindowShown) {
				Intent intent = new Intent();
				// The same string is both the action and the extra key; the extra false tells
				// receivers to hide the floating window.
				intent.setAction("com.ixvatra.security.traffic.XUANFUCHUANG_STATE");
				intent.putExtra("com.ixvatra.security.traffic.XUANFUCHUANG_STATE",
					false);
				sendBroadcast(intent);
				edit.putString("xuanfuchuang", "shutdown_xuanfuchuang");
				monitor2.mIsFloatWindowShown = false;
				monitor2.saveOption(this,
					R.string.kn_traffis_xuanfuchuang_key);
			}

			// One commit writes every marker key set above together, synchronously.
			edit.commit();
			// Listeners and receivers go first, then the firewall engine and its data, then the
			// service controller and the monitor.
			stopPhoneStateListener();
			unregisterSmsReceiver();	
			stopFirewall();
			ServiceController.getInstance().stop();
			stopMonitorService();
				                 
		} 
	}

	private static void stopFirewall() {
		FirewallEngine.release();
		FirewallData.release();
	}

	private boolean isPhoneTypeNone() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType()
			== TelephonyManager.PHONE_TYPE_NONE;
	}
	
	private void unregisterSmsReceiver() {
		if (this.smsReceiver != null) {
			unregisterReceiver(this.smsReceiver);
			this.smsReceiver = null;
		}
	}

	void startMoSecurityService() {
		startService(new Intent(this, MoSecurityService.class));
	}

	// Validates the entered serial and reports the result to the user
	public final void activateLicense() {
		LicenseChecker checker = new LicenseChecker();
		// The id is android_id followed by the telephony device id, for example "abc" plus "123"
		// gives "abc123"; the same scheme is used by the splash screen, so both check the license
		// with the same id.
		String deviceId = Settings.System.getString(
			getContentResolver(),
				"android_id")
			+ ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			// A fixed fallback id is used when the joined string is empty.
			deviceId = "123456789";
		}
		EditText et = (EditText) findViewById(R.id.edittext);
		// Lowercasing makes "ABC-1" and "abc-1" check and save as the same serial.
		String serial = et.getText().toString().toLowerCase();
		int status = checker.checkLicense(getApplicationContext(),
			deviceId, "JP-KS-KMS-STD-1000",
				serial);
		// Status 1 is the only success value: the serial is kept in AppSettings and the timed
		// transitions begin.
		if (status == 1) {
			AppSettings.getInstance(this).saveSerial(serial);
			startDelayedTasks();
		} else {
			// On failure the field regains focus so the user can correct the serial at once.
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.requestFocus();
			// Statuses 2 to 8 each have a fixed message, with 6 and 7 sharing the same text; any
			// other value, including 0 or a negative, falls to the default message.
			switch (status) {
			case 2:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u3067\u767b\u9332\u3067\u304d\u308b\u30e9\u30a4\u30bb\u30f3\u30b9\u6570\u3092\u8d85\u3048\u3066\u3044\u307e\u3059\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u306f\u5b58\u5728\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u3068\u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u304c\u4e00\u81f4\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u306f\u6709\u52b9\u671f\u9650\u304c\u5207\u308c\u3066\u3044\u307e\u3059\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u306f\u7121\u52b9\u5316\u3055\u308c\u3066\u3044\u307e\u3059\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(this,
					"\u5165\u529b\u3044\u305f\u3060\u3044\u305f\u30b7\u30ea\u30a2\u30eb\u306f\u7121\u52b9\u5316\u3055\u308c\u3066\u3044\u307e\u3059\u3002",
					Toast.LENGTH_LONG).show();
				break;
			case 8:
				Toast.makeText(this,
					"\u30b7\u30ea\u30a2\u30eb\u756a\u53f7\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
					Toast.LENGTH_LONG).show();
				break;

			default:
				Toast.makeText(this,
					"\u8a8d\u8a3c\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u63a5\u7d9a\u72b6\u614b\u3092\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002",
					Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Three timers start together: LicStatusStartupRunnable posts on the UI handler after 5000 ms,
	 * and two DelayedTasks use computeDelay(1000) and computeDelay(5), the second with an extra
	 * argument of 1000.
	 */
	private void startDelayedTasks() {
		        handler.postDelayed(new LicStatusStartupRunnable(this), 5000);
			new DelayedTask(DelayedTask.computeDelay(1000), new LicStatusToMainHandler(this), 0).start();
			new DelayedTask(DelayedTask.computeDelay(5), new LicStatusRefreshHandler(this), 1000).start();
	}

}
