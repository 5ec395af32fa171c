/*
 * Traffic-setup entry that is active while no monthly traffic limit has been saved. Selecting it
 * opens the traffic screens with extra_to_main set and sets the state to pending. The limit is
 * read from the default shared preferences, where -1 marks "not set", the same marker
 * TrafficModule checks on TrafficSettings.monthlyLimit. Other text keys fall back to the
 * TYPE_INIT_TRAFFIC settings.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.AppSettings;
import com.ixvatra.security.traffic.TrafficTabActivity;

/**
 * Entry for the first-time traffic setup, of kind TYPE_INIT_TRAFFIC.
 */
public final class InitTrafficModule extends MainItem
{
  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_INIT_TRAFFIC;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    AppSettings.getInstance(context);

    final Intent intent = new Intent(context, TrafficTabActivity.class);

    intent.putExtra("extra_to_main", true);
    context.startActivity(intent);
    setState(STATE_PENDING);
  }
  // 执行。
  @Override
  public final void execute()
  {
    final Context context = MainManager.getInstance().getContext();

    // 尚未设置月流量上限时显示提示。
    if(PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getString(R.string.kn_traffis_monthly_limit_value_key), -1) == -1)
    {
      // A missing key and a stored -1 both count as not set. Any other stored value, even 0,
      // leaves the state unchanged.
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
      value = manager.getString(R.string.main_module_init_traffic_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_init_traffic_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString(R.string.main_module_init_traffic_description);
    }
    else
    {
      // Other keys fall back to the TYPE_INIT_TRAFFIC settings.
      value = manager.getSetting(MainManager.TYPE_INIT_TRAFFIC, key);
    }

    return value;
  }
}
