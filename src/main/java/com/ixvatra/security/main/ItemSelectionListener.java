/*
 * Callbacks fired when a page is selected, by position, and when the layout changes.
 */
package com.ixvatra.security.main;

public interface ItemSelectionListener
{
  // 回调项选中。
  public void onPageSelected(int position);
  // 回调布局变更。
  public void onViewChanged();
}
