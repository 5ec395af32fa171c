/*
 * First-scan entry that is active while AppSettings reports that the initial scan is still needed.
 * Selecting it opens the malware screen and sets the state to pending. Main, process and
 * description come from fixed strings, and any other key comes from the TYPE_INIT_ANTIVIRUS
 * settings.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.malware.MalwareActivity;

/**
 * 初始化病毒查杀模块。
 */
public final class InitAntivirusModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_INIT_ANTIVIRUS;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    context.startActivity(new Intent(context, MalwareActivity.class));
    setState(STATE_PENDING);
  }
  // 执行。
  @Override
  public final void execute()
  {
    // When no initial scan is needed, the state is left as it was instead of being reset to
    // pending.
    if(AppSettings.getInstance(MainManager.getInstance().getContext()).needsInitialScan())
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
      value = manager.getString(R.string.main_module_init_antivirus_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_init_antivirus_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString(R.string.main_module_init_antivirus_description);
    }
    else
    {
      // Other keys fall back to the TYPE_INIT_ANTIVIRUS settings.
      value = manager.getSetting(MainManager.TYPE_INIT_ANTIVIRUS, key);
    }

    return value;
  }
}
