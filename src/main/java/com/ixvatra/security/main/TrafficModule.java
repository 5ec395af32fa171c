/*
 * Monthly-traffic entry. execute loads this period's used bytes through TrafficUsageLoader,
 * blocking until the load ends. It marks the entry active when the remaining allowance is negative
 * or below the warning threshold. resolveText formats that remaining amount from the last execute,
 * so before any execute it assumes 0 bytes used. Selecting the entry opens the traffic screens
 * without changing the state.
 */
package com.ixvatra.security.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.traffic.TrafficMonitor;
import com.ixvatra.security.traffic.TrafficSettings;
import com.ixvatra.security.traffic.TrafficTabActivity;
import com.ixvatra.security.util.ByteFormatter;

public final class TrafficModule extends MainItem
{
  // 已用流量。
  long trafficBaseline;
  // 是否加载完成。
  boolean loadDone;

  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_TRAFFIC;
  }
  // 状态。
  @Override
  public final int getState()
  {
    return super.getState();
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    try
    {
      final Intent intent = new Intent();

      intent.setClass(context, TrafficTabActivity.class);
      context.startActivity(intent);
    }
    catch(ActivityNotFoundException ex)
    {
      // do nothing.
    }
  }
  // 执行。
  @Override
  public final void execute()
  {
    final Context context = MainManager.getInstance().getContext();
    final TrafficSettings trafficSettings = TrafficSettings.getInstance(context);

    // The used amount is reset before loading, so a failed load leaves 0 bytes rather than the
    // previous figure.
    trafficBaseline = 0;

    final TrafficUsageLoader runnable = new TrafficUsageLoader(this, trafficSettings, context);

    // loadDone is cleared before the task is handed over. The loop waits on the loader's own
    // monitor, which the loader also takes to set the flag and notify. This way a load that
    // finishes first is not missed, and spurious wakeups recheck the flag. Interrupts are ignored
    // and the wait resumes.
    loadDone = false;
    TrafficMonitor.runTask(context, runnable);

    synchronized(runnable)
    {
      while(!loadDone)
      {
        try
        {
          runnable.wait();
        }
        catch(final InterruptedException ex)
        {
          // Do nothing
        }
      }
    }

    final long remain = trafficSettings.monthlyLimit - trafficBaseline;

    // 小于 0，或者小于预警流量设置时显示提示；未设置上限 (-1) 时不提示。
    if((trafficSettings.monthlyLimit != -1) && ((remain < 0) || (remain < trafficSettings.warningThreshold)))
    {
      // Example: with a 1,000 MB limit, 950 MB used and a 100 MB warning, the 50 MB remaining is
      // below 100, so the entry goes active. Otherwise the state is left unchanged.
      setState(STATE_ACTIVE);
    }
  }
  // 获取文本信息。
  @Override
  public final String resolveText(final String key)
  {
    String value = null;
    final MainManager manager = MainManager.getInstance();

    if("main".equals(key) || "description".equals(key))
    {
      final TrafficSettings trafficSettings = TrafficSettings.getInstance(manager.getContext());
      final long remain = trafficSettings.monthlyLimit - trafficBaseline;

      if(remain < 0)
      {
        // When over the limit, the overshoot is negated so it shows as a positive size.
        value = String.format(manager.getString(R.string.main_module_traffic_main_over), ByteFormatter.formatSize(-remain));
      }
      else if(remain < trafficSettings.warningThreshold)
      {
        value = String.format(manager.getString(R.string.main_module_traffic_main_warn), ByteFormatter.formatSize(remain));
      }
      else
      {
        value = String.format(manager.getString(R.string.main_module_traffic_main), ByteFormatter.formatSize(remain));
      }
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_traffic_process);
    }
    else
    {
      value = manager.getSetting(MainManager.TYPE_TRAFFIC, key);
    }

    return value;
  }
}
