/*
 * Runs the same authentication as the license screen's click handler, but triggers when the text
 * field reports Done or an Enter key press.
 */
package com.ixvatra.security.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.security.util.AuthChecker;

final class LicStatusEditorActionListener implements TextView.OnEditorActionListener
{
  // 持有者，许可证界面。
  final LicStatusActivity activity;

  // 构造函数。
  LicStatusEditorActionListener(final LicStatusActivity activity)
  {
    this.activity = activity;
  }

  // 输入完成或按下回车键时进行认证。
  @Override
  public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event)
  {
    // The event is null for plain IME actions, which is why it is null-checked. Only ACTION_DOWN
    // counts, so one Enter press authenticates once rather than a second time on key-up.
    if((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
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

    // Returning false always leaves the event unconsumed, even after authenticating.
    return false;
  }
}
