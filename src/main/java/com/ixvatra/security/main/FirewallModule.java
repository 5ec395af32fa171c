/*
 * Main-screen entry for blocked SMS and calls, driven entirely by FirewallCounter's two counts.
 * execute marks it active when either count is positive. initialize opens the firewall log on the
 * tab that matches the counts. resolveText builds its text from the same counts, which are read
 * afresh on every call rather than cached.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;

import com.ijinshan.kinghelper.firewall.FirewallLogTabActivity;
import com.ijinshan.kinghelper.firewall.core.FirewallCounter;
import com.ikingsoftjp.mguardprooem5.R;

/**
 * 短信、来电拦截模块。
 */
public final class FirewallModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_FIREWALL;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    // SMS takes priority: with any blocked SMS the log opens on the SMS tab, otherwise on the call
    // tab, even when both counts are zero.
    if(FirewallCounter.getBlockedSmsCount() > 0)
    {
      final Intent intent = new Intent(context, FirewallLogTabActivity.class);

      intent.putExtra("FirewallLogTabActivity_current_tab", "FirewallLogTabActivity_current_tab_sms");
      context.startActivity(intent);
    }
    else
    {
      final Intent intent = new Intent(context, FirewallLogTabActivity.class);

      intent.putExtra("FirewallLogTabActivity_current_tab", "FirewallLogTabActivity_current_tab_call");
      context.startActivity(intent);
    }
  }
  // 执行。
  @Override
  public final void execute()
  {
    // Unlike the init entries, this one also goes back to STATE_PENDING once both counts drop to
    // zero.
    if(FirewallCounter.getBlockedSmsCount() > 0)
    {
      setState(STATE_ACTIVE);
    }
    else if(FirewallCounter.getBlockedCallCount() > 0)
    {
      setState(STATE_ACTIVE);
    }
    else
    {
      setState(STATE_PENDING);
    }
  }
  // 获取文本信息。
  @Override
  public final String resolveText(final String key)
  {
    String value = null;
    final MainManager manager = MainManager.getInstance();

    if("main".equals(key))
    {
      // Only a call-only count uses the call variant; SMS only, both or neither give the default
      // headline.
      if(FirewallCounter.getBlockedSmsCount() > 0)
      {
        value = manager.getString(R.string.main_module_blocker_main);
      }
      else if(FirewallCounter.getBlockedCallCount() > 0)
      {
        value = manager.getString(R.string.main_module_blocker_main_call);
      }
      else
      {
        value = manager.getString(R.string.main_module_blocker_main);
      }
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_blocker_process);
    }
    else if("description".equals(key))
    {
      // The counts are read once, so every branch sees the same pair; for example 3 SMS and 2
      // calls picks the combined format, filled with 3 then 2.
      final int sms = FirewallCounter.getBlockedSmsCount();
      final int call = FirewallCounter.getBlockedCallCount();

      if((sms > 0) && (call > 0))
      {
        value = String.format(manager.getString(R.string.main_module_blocker_description_sms_call), sms, call);
      }
      else if(sms > 0)
      {
        value = String.format(manager.getString(R.string.main_module_blocker_description_sms), sms);
      }
      else if(call > 0)
      {
        value = String.format(manager.getString(R.string.main_module_blocker_description_call), call);
      }
      else
      {
        value = manager.getString(R.string.main_module_blocker_description);
      }
    }

    // Any key other than main, process and description returns null; this entry has no settings
    // fallback.
    return value;
  }
}
