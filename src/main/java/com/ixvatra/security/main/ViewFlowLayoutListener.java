/*
 * Unregisters the ViewFlow's stored layoutListener, then reapplies the current adapter index as
 * the selection once layout has happened.
 */
package com.ixvatra.security.main;

import android.view.ViewTreeObserver;

final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  // 持有者，左右滑动视图。
  final ViewFlow flow;

  ViewFlowLayoutListener(final ViewFlow flow)
  {
  	this.flow = flow;
  }

  // 变更布局处理。
  @Override
  public final void onGlobalLayout()
  {
    this.flow.getViewTreeObserver().removeGlobalOnLayoutListener(this.flow.layoutListener);
    this.flow.setSelection(this.flow.currentAdapterIndex);
  }
}
