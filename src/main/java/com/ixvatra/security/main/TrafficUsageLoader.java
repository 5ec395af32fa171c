/*
 * Sums uploaded and downloaded bytes for the current traffic period into its TrafficModule, then
 * wakes the thread waiting in TrafficModule.execute.
 */
package com.ixvatra.security.main;

import android.content.Context;

import com.ixvatra.security.traffic.TrafficDatabase;
import com.ixvatra.security.traffic.TrafficSettings;
import com.ixvatra.security.traffic.TrafficRecord;

import java.util.Date;

final class TrafficUsageLoader implements Runnable
{
  // 持有者。
  final TrafficModule owner;
  // 流量设置对象。
  final TrafficSettings trafficSettings;
  // 应用上下文。
  final Context context;

  // 构造函数。
  TrafficUsageLoader(final TrafficModule owner, final TrafficSettings trafficSettings, final Context context)
  {
    this.owner = owner;
    this.trafficSettings = trafficSettings;
    this.context = context;
  }

  // 执行运行体。
  @Override
  public final void run()
  {
    final Date date = new Date();
    final long begin = this.trafficSettings.getPeriodStart(date);
    final long end = this.trafficSettings.getPeriodEnd(date);
    final TrafficDatabase db = TrafficDatabase.getInstance(this.context);

    // If the database cannot be opened or returns no record, trafficBaseline keeps the 0 that
    // execute set.
    if(db.open(true))
    {
      final TrafficRecord record = db.queryUsage(begin, end);

      if(record != null)
      {
        this.owner.trafficBaseline = record.uploadBytes + record.downloadBytes;
      }

      db.close();
    }

    // The baseline is written before this block, so the monitor hand-off makes it visible to
    // execute once its wait returns. notify must run under the same lock that execute waits on.
    synchronized(this)
    {
      this.owner.loadDone = true;
      this.notify();
    }
  }
}
