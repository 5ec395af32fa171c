/*
 * When the license is not valid, reads six saved switches from "PreferencesFile" and turns off
 * each feature whose switch holds its shutdown marker. The features are traffic monitoring, auto
 * update, file download, file install, file open and the floating window. Each raw string is also
 * stored on a LicStatusActivity field as it is read. With a valid license, nothing is read or
 * changed.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.CommonConstants;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.traffic.TrafficMonitor;
import com.ixvatra.security.traffic.TrafficSettings;

final class LicStatusStartupRunnable implements Runnable
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  LicStatusStartupRunnable(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 根据保存的设置关闭相应功能。
  @Override
  public final void run()
  {
    if(AppSettings.getInstance(this.activity.getApplicationContext()).isLicenseValid())
    {
      return;
    }

    final TrafficSettings monitor = TrafficSettings.getInstance(this.activity);
    // Mode 0 is Context.MODE_PRIVATE. A missing key yields
    // CommonConstants.DEFAULT_PREFERENCE_VALUE, and any value other than the exact marker keeps
    // the feature on.
    final SharedPreferences preferences = this.activity.getSharedPreferences("PreferencesFile", 0);

    this.activity.lastSerial = preferences.getString("traffic", CommonConstants.DEFAULT_PREFERENCE_VALUE);
    this.activity.lastDeviceId = preferences.getString("autoupdate", CommonConstants.DEFAULT_PREFERENCE_VALUE);
    this.activity.statusText = preferences.getString("filedown", CommonConstants.DEFAULT_PREFERENCE_VALUE);
    this.activity.errorText = preferences.getString("fileinstall", CommonConstants.DEFAULT_PREFERENCE_VALUE);
    this.activity.activationCode = preferences.getString("fileopen", CommonConstants.DEFAULT_PREFERENCE_VALUE);
    this.activity.hintText = preferences.getString("xuanfuchuang", CommonConstants.DEFAULT_PREFERENCE_VALUE);

    final AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());

    if(this.activity.lastSerial.equals("shutdown_traffic"))
    {
      // The running flag is cleared and saved before the monitor is stopped, so the stored option
      // already reads off.
      monitor.mIsTrafficMonitorRunning = false;
      monitor.saveOption(this.activity, R.string.kn_traffis_open_network_monitor_key);
      TrafficMonitor.stop(this.activity);
    }

    if(this.activity.lastDeviceId.equals("shutdown_autoupdate"))
    {
      settings.setAutoUpdateDisabled(true);
    }

    if(this.activity.statusText.equals("shutdown_filedown"))
    {
      settings.setFileDownloadDisabled(true);
    }

    if(this.activity.errorText.equals("shutdown_fileinstall"))
    {
      settings.setFileInstallDisabled(true);
    }

    if(this.activity.activationCode.equals("shutdown_fileopen"))
    {
      settings.setFileOpenDisabled(true);
    }

    if(this.activity.hintText.equals("shutdown_xuanfuchuang"))
    {
      final Intent intent = new Intent();

      // The broadcast carries true under an extra named like its action. Afterwards the
      // float-window flag is saved as false.
      intent.setAction("com.ixvatra.security.traffic.XUANFUCHUANG_STATE");
      intent.putExtra("com.ixvatra.security.traffic.XUANFUCHUANG_STATE", true);
      this.activity.sendBroadcast(intent);

      monitor.mIsFloatWindowShown = false;
      monitor.saveOption(this.activity, R.string.kn_traffis_xuanfuchuang_key);
    }
  }
}
