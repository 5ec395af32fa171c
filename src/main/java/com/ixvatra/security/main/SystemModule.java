/*
 * Memory-cleanup entry. execute stores the ActivityManager in a field and marks the entry active
 * when free memory is under 5% of the total and at least two hours have passed since the last
 * clean. The total is read once from /proc/meminfo. initialize then kills background processes of
 * non-system apps, measures the memory gained and reports it in a toast. Because initialize uses
 * the ActivityManager that execute stored, execute must run first on the same instance.
 */
package com.ixvatra.security.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem5.R;
import com.jxphone.mosecurity.process.ProcessKiller;
import com.ixvatra.security.AppSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 系统加速模块。
 */
public final class SystemModule extends MainItem
{
  // 总内存。
  private static long m_total_memory = readTotalMemory();
  // 活动管理器对象。
  private ActivityManager m_activity = null;

  // 类型。
  @Override
  public final int getKind()
  {
    return MainManager.TYPE_SYSTEM;
  }
  // 初始化。
  @Override
  public final void initialize(final Context context)
  {
    // The clean time is recorded before any kills, so execute keeps the entry inactive for two
    // hours whatever the outcome.
    AppSettings.getInstance(context).setLastCleanTime(System.currentTimeMillis());

    final PackageManager package_manager = context.getPackageManager();
    final ActivityManager.MemoryInfo old_info = new ActivityManager.MemoryInfo();
    final ActivityManager.MemoryInfo new_info = new ActivityManager.MemoryInfo();

    // Free memory is sampled before and after the kills, and the difference between the two is the
    // reported saving.
    m_activity.getMemoryInfo(old_info);

    final List<ActivityManager.RunningAppProcessInfo> process_list = m_activity.getRunningAppProcesses();
    int cnt = 0;

    for(final ActivityManager.RunningAppProcessInfo process_item:process_list)
    {
      // The app's own process is skipped, compared case-insensitively with its package name.
      if(process_item.processName.compareToIgnoreCase("com.ikingsoftjp.mguardprooem5") != 0)
      {
        try
        {
          // A process name that is not an installed package makes getPackageInfo throw, and the
          // catch below skips that process.
          final ApplicationInfo application_info = package_manager.getPackageInfo(process_item.processName, PackageManager.GET_ACTIVITIES).applicationInfo;

          // 只结束非系统应用的进程。
          if((application_info != null) && (application_info.FLAG_SYSTEM != (application_info.flags & application_info.FLAG_SYSTEM)))
          {
            ProcessKiller.killProcess(m_activity, process_item.processName);
            ++cnt;
          }
        }
        catch(final Exception ex)
        {
          // Do nothing。
        }
      }
    }

    m_activity.getMemoryInfo(new_info);

    float save_memory = 0F;

    // A drop in free memory counts as zero saving rather than a negative figure.
    if(old_info.availMem < new_info.availMem)
    {
      // This converts bytes to megabytes; for example, a gain of 52,428,800 bytes gives 50.0.
      save_memory = (new_info.availMem - old_info.availMem) / 1048576F;
    }

    if(cnt > 0)
    {
      // A saving of 0.1 MB or less is left out, and the message then gives only the process count.
      if(save_memory > 0.1F)
      {
        Toast.makeText(context, String.format(context.getString(R.string.main_module_format_tip_cnt_mem), cnt, save_memory), Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(context, String.format(context.getString(R.string.main_module_format_tip_cnt), cnt), Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      Toast.makeText(context, R.string.main_module_format_tip_no, Toast.LENGTH_SHORT).show();
    }

    setState(STATE_PENDING);
  }
  // 执行。
  @Override
  public final void execute()
  {
    final Context context = MainManager.getInstance().getContext();

    m_activity = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

    final ActivityManager.MemoryInfo memory_info = new ActivityManager.MemoryInfo();

    m_activity.getMemoryInfo(memory_info);

    final long time = AppSettings.getInstance(context).getLastCleanTime();

    // 可用内存低于总内存的 5%，且距上次清理已超过两小时时显示提示。
    if((m_total_memory != 0) && ((memory_info.availMem * 100) < ((m_total_memory * 5) * 1024)) && ((System.currentTimeMillis() - time) >= 7200000))
    {
      // Worked example: with 2,000,000 kB total, the entry activates when free memory is below
      // 102,400,000 bytes, and 7,200,000 ms is two hours. A total of 0 from a failed read never
      // activates.
      setState(STATE_ACTIVE);
    }
    else
    {
      // Unlike most entries, the state goes back to pending whenever either condition fails.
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
      value = manager.getString(R.string.main_module_system_main);
    }
    else if("process".equals(key))
    {
      value = manager.getString(R.string.main_module_system_process);
    }
    else if("description".equals(key))
    {
      value = manager.getString(R.string.main_module_system_description);
    }

    // Keys other than main, process and description return null.
    return value;
  }

  // 读取系统总内存。
  private static long readTotalMemory()
  {
    long value = 0;

    try
    {
      final FileReader file_reader = new FileReader("/proc/meminfo");
      final BufferedReader buffer_reader = new BufferedReader(file_reader, 8192);
      // Only the first line is read and split on whitespace. Its second field is taken as total
      // memory in kB, the unit of the MemTotal line that /proc/meminfo lists first.
      final String[] memory_list = buffer_reader.readLine().split("\\s+");

      value = Integer.valueOf(memory_list[1]);
      buffer_reader.close();
    }
    catch(final IOException ex)
    {
      // 读取失败时返回 0。
    }

    return value;
  }
}
