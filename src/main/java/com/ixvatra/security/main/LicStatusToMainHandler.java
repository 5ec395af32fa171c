/*
 * On any message, initializes FirewallHelper with the license screen, opens MainActivity, and
 * finishes the license screen so it leaves the back stack; msg.obj is cleared last.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ijinshan.kinghelper.firewall.FirewallHelper;

final class LicStatusToMainHandler extends Handler
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  LicStatusToMainHandler(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 切换到主界面。
  @Override
  public final void handleMessage(final Message msg)
  {
    FirewallHelper.initialize(this.activity);

    final Intent intent = new Intent(this.activity, MainActivity.class);

    this.activity.startActivity(intent);
    this.activity.finish();
    msg.obj = null;
  }
}
