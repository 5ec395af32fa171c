package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.malware.MalwareActivity;

/**
 * 病毒查杀模块。
 */
public final class AntivirusModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_3;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    // Opening the scan screen sets state 1.
    context.startActivity(new Intent(context, MalwareActivity.class));
    setState(1);
  }
  // 执行。
  @Override
  public final void execute()
  {
    // State 2 only when the TYPE_3 setting "param1" is exactly "true"; null or any other value
    // leaves the state as it was.
    final String value = MainManager.getInstance().getSetting(MainManager.TYPE_3, "param1");

    if((value != null) && value.equals("true"))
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
      value = manager.getString2(R.string.main_module_antivirus_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString2(R.string.main_module_antivirus_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString2(R.string.main_module_antivirus_description);
    }
    else
    {
      // Keys other than main, process and description fall back to the TYPE_3 settings.
      value = manager.getSetting(MainManager.TYPE_3, key);
    }

    return value;
  }
}
