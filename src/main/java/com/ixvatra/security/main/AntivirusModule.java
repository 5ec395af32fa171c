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
    return MainManager.TYPE_ANTIVIRUS;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    // Opening the scan screen sets state 1.
    context.startActivity(new Intent(context, MalwareActivity.class));
    setState(STATE_PENDING);
  }
  // 执行。
  @Override
  public final void execute()
  {
    // State 2 only when the TYPE_ANTIVIRUS setting "param1" is exactly "true"; null or any other
    // value leaves the state as it was.
    final String value = MainManager.getInstance().getSetting(MainManager.TYPE_ANTIVIRUS, "param1");

    if((value != null) && value.equals("true"))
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
      value = manager.getString(R.string.main_module_antivirus_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_antivirus_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString(R.string.main_module_antivirus_description);
    }
    else
    {
      // Keys other than main, process and description fall back to the TYPE_ANTIVIRUS settings.
      value = manager.getSetting(MainManager.TYPE_ANTIVIRUS, key);
    }

    return value;
  }
}
