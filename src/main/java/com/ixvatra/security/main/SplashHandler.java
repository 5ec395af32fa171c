/*
 * Any message makes the splash screen start its service, after which msg.obj is cleared.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler
{
  // 持有者，启动画面。
  final SplashActivity activity;

  // 构造函数。
  SplashHandler(final SplashActivity activity)
  {
  	this.activity = activity;
  }

  // 执行启动画面的后续处理。
  @Override
  public final void handleMessage(final Message msg)
  {
  	this.activity.startMoSecurityService();
    msg.obj = null;
  }
}
