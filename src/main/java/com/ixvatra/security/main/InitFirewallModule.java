/*
 * Blocker-setup entry that is active while FirewallSmsLogListActivity.needsSetup is true for the
 * manager's context. Selecting it opens the firewall log screen and sets the state to pending.
 * Main, process and description come from fixed strings, and other keys come from the
 * TYPE_INIT_FIREWALL settings.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;

import com.ijinshan.kinghelper.firewall.FirewallLogTabActivity;
import com.ijinshan.kinghelper.firewall.FirewallSmsLogListActivity;
import com.ikingsoftjp.mguardprooem5.R;

/**
 * Entry for the first-time blocker setup, of kind TYPE_INIT_FIREWALL.
 */
public final class InitFirewallModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_INIT_FIREWALL;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    // Unlike FirewallModule, this entry sends no tab extra with the intent.
    context.startActivity(new Intent(context, FirewallLogTabActivity.class));
    setState(STATE_PENDING);
  }
  // 执行。
  @Override
  public final void execute()
  {
    // Once setup is no longer needed, execute leaves the state unchanged rather than resetting it.
    if(FirewallSmsLogListActivity.needsSetup(MainManager.getInstance().getContext()))
    {
      setState(STATE_ACTIVE);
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
      value = manager.getString(R.string.main_module_init_blocker_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_init_blocker_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString(R.string.main_module_init_blocker_description);
    }
    else
    {
      // Other keys fall back to the TYPE_INIT_FIREWALL settings.
      value = manager.getSetting(MainManager.TYPE_INIT_FIREWALL, key);
    }

    return value;
  }
}
