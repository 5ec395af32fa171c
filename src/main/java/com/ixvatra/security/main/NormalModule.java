/*
 * Fallback entry of kind TYPE_LAST. execute always marks it active, and initialize does nothing.
 * Its main text depends on whether MainManager reports any active entry; other keys come from the
 * TYPE_LAST settings.
 */
package com.ixvatra.security.main;

import android.content.Context;

import com.ikingsoftjp.mguardprooem5.R;

/**
 * 默认正常模块。
 */
public final class NormalModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_LAST;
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
    setState(STATE_ACTIVE);
  }
  // 获取文本信息。
  @Override
  public final String resolveText(final String key)
  {
    String value = null;
    final MainManager manager = MainManager.getInstance();

    if("main".equals(key))
    {
      // With any active entry the alternative headline is used; otherwise the plain headline is
      // shown.
      if(manager.hasActive())
      {
        value = manager.getString(R.string.main_module_normal_main_weekness);
      }
      else
      {
        value = manager.getString(R.string.main_module_normal_main);
      }
    }
    else
    {
      value = manager.getSetting(MainManager.TYPE_LAST, key);
    }

    return value;
  }
}
