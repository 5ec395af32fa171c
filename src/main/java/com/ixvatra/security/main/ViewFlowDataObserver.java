/*
 * After an adapter change, finds the adapter position that now holds the current buffered child
 * view and makes it the current index, then refreshes the selection.
 */
package com.ixvatra.security.main;

import android.database.DataSetObserver;
import android.view.View;

final class ViewFlowDataObserver extends DataSetObserver
{
  // 持有者，左右滑动视图。
  final ViewFlow flow;

  // 构造函数。
  ViewFlowDataObserver(final ViewFlow flow)
  {
    this.flow = flow;
  }

  // 适配器内容被修改。
  @Override
  public final void onChanged()
  {
    final View view = this.flow.getChildAt(this.flow.currentBufferIndex);

    if(view != null)
    {
      // Items are matched with equals against the view itself. The first match wins, and with no
      // match the previous index is kept.
      for(int i = 0; i < this.flow.adapter.getCount(); ++i)
      {
        if(view.equals(this.flow.adapter.getItem(i)))
        {
          this.flow.currentAdapterIndex = i;
          break;
        }
      }
    }

    this.flow.updateSelection();
  }

  // 适配器数据失效。
  @Override
  public final void onInvalidated()
  {
    // Do nothing
  }
}
