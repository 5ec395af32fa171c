/*
 * Every message, whatever it carries, makes the license screen start its service, and msg.obj is
 * cleared afterwards.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

final class LicStatusRefreshHandler extends Handler
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  LicStatusRefreshHandler(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 执行延迟任务。
  @Override
  public final void handleMessage(final Message msg)
  {
    this.activity.startMoSecurityService();
    msg.obj = null;
  }
}
