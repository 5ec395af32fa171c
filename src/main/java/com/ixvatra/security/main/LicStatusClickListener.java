/*
 * Click handler for the license screen. It runs AuthChecker.authenticate on that activity and
 * activates the license only when this succeeds; otherwise it shows a long toast saying
 * authentication failed.
 */
package com.ixvatra.security.main;

import android.view.View;
import android.widget.Toast;

import com.ixvatra.security.util.AuthChecker;

final class LicStatusClickListener implements View.OnClickListener
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  LicStatusClickListener(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 产品激活。
  @Override
  public final void onClick(final View v)
  {
    if(!AuthChecker.authenticate(this.activity))
    {
      Toast.makeText(this.activity, "認証に失敗しました。", Toast.LENGTH_LONG).show();
    }
    else
    {
      this.activity.activateLicense();
    }
  }
}
