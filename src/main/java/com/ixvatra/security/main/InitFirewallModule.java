package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;

import com.ijinshan.kinghelper.firewall.FirewallLogTabActivity;
import com.ijinshan.kinghelper.firewall.FirewallSmsLogListActivity;
import com.ikingsoftjp.mguardprooem5.R;

/**
 * Entry for the first-time blocker setup, of kind TYPE_1.
 */
public final class InitFirewallModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_1;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    context.startActivity(new Intent(context, FirewallLogTabActivity.class));
    setState(1);
  }
  // 执行。
  @Override
  public final void execute()
  {
    // State 2 while the blocker still needs setup; otherwise the state is left unchanged.
    if(FirewallSmsLogListActivity.needsSetup(MainManager.getInstance().getContext()))
    {
      setState(2);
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
      value = manager.getString2(R.string.main_module_init_blocker_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString2(R.string.main_module_init_blocker_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString2(R.string.main_module_init_blocker_description);
    }
    else
    {
      // Other keys fall back to the TYPE_1 settings.
      value = manager.getSetting(MainManager.TYPE_1, key);
    }

    return value;
  }
}
