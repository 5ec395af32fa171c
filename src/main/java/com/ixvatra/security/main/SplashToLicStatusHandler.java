/*
 * On any message, initializes FirewallHelper with the splash screen, opens LicStatusActivity, and
 * finishes the splash screen so Back does not return to it; msg.obj is cleared last.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ijinshan.kinghelper.firewall.FirewallHelper;

final class SplashToLicStatusHandler extends Handler
{
  // 持有者，启动画面。
  final SplashActivity activity;

  // 构造函数。
  SplashToLicStatusHandler(final SplashActivity activity)
  {
    this.activity = activity;
  }

  // 切换到许可证状态界面。
  @Override
  public final void handleMessage(final Message msg)
  {
    FirewallHelper.initialize(this.activity);

    final Intent intent = new Intent(this.activity, LicStatusActivity.class);

    this.activity.startActivity(intent);
    this.activity.finish();
    msg.obj = null;
  }
}
