/*
 * Protection entry that is active when ProtectionChecker.needsProtection holds for the manager's
 * context, and left unchanged otherwise. Selecting it does nothing. Only main and process have
 * text; any other key, including description, returns null.
 */
package com.ixvatra.security.main;

import android.content.Context;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.protection.ui.ProtectionChecker;

/**
 * 系统防护模块。
 */
public final class ProtectionModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_PROTECTION;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
  }
  // 执行。
  @Override
  public final void execute()
  {
    // execute takes no arguments, so the manager's shared context is what gets passed to the
    // checker.
    final Context context = MainManager.getInstance().getContext();

    if(ProtectionChecker.needsProtection(context))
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
      value = manager.getString(R.string.main_module_protection_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_protection_process);
    }

    return value;
  }
}
