/*
 * Click listener that finishes the LicStatusActivity it was built with, so clicking the bound view
 * closes that screen.
 */
package com.ixvatra.security.main;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  CancelClickListener(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 关闭许可证界面。
  @Override
  public final void onClick(final View v)
  {
    this.activity.finish();
  }
}
