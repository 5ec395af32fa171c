/*
 * Lays every adapter view out as a full-size page side by side and moves between them by scrolling
 * the whole view one page width at a time. setAdapter adds all pages at once, and onLayout places
 * page i at i times the width, then scrolls to currentBufferIndex. onInterceptTouchEvent takes a
 * horizontal drag away from the pages, and onTouchEvent drags and then settles on a page through
 * setSelection, which sets both indexes and notifies the ItemSelectionListener.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Pages side by side, one filling the view at a time, swiped left and right. The adapter's items
 * are the page views themselves, so each adapter index is also a child (buffer) index.
 */
public class ViewFlow extends AdapterView<Adapter>
{
  Adapter adapter;
  /**
   * setSelection always sets both indexes to the same value; layout and dragging read the buffer
   * index, and page turns start from the adapter index.
   */
  int currentAdapterIndex;
  int currentBufferIndex;
  final ViewFlowLayoutListener layoutListener = new ViewFlowLayoutListener(this);
  private ViewFlowDataObserver dataObserver;
  private ItemSelectionListener selectionListener;
  private float downX;

  public ViewFlow(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    setFocusable(true);
  }

  @Override
  public Adapter getAdapter()
  {
    return this.adapter;
  }

  // 设置适配器，页面在下一次布局后定位到当前索引。
  @Override
  public void setAdapter(final Adapter adapter)
  {
    if(this.adapter != null)
    {
      // The old adapter is unobserved before it is replaced, so its data changes stop reaching
      // this view.
      this.adapter.unregisterDataSetObserver(this.dataObserver);
    }
    this.adapter = adapter;
    removeAllViewsInLayout();
    if(adapter != null)
    {
      this.dataObserver = new ViewFlowDataObserver(this);
      adapter.registerDataSetObserver(this.dataObserver);
      for(int i = 0; i < adapter.getCount(); ++i)
      {
        // Child i is adapter position i; adding in layout with preventRequestLayout true avoids
        // one layout per page, and the requestLayout below triggers a single pass.
        addViewInLayout(adapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
      }
    }
    // Keeps the page that was current before the swap; setSelection is not called, so no listener
    // is told.
    this.currentBufferIndex = this.currentAdapterIndex;
    getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    requestLayout();
  }

  public void setOnItemSelectionListener(final ItemSelectionListener listener)
  {
    this.selectionListener = listener;
  }

  @Override
  public View getSelectedView()
  {
    return getChildAt(this.currentBufferIndex);
  }

  // 显示指定页面。
  @Override
  public void setSelection(final int position)
  {
    // Out-of-range positions and a missing adapter are ignored, with no scroll and no
    // notification.
    if((this.adapter == null) || (position < 0) || (position >= this.adapter.getCount()))
    {
      return;
    }
    this.currentAdapterIndex = position;
    this.currentBufferIndex = position;
    // Jumps straight to the page with no animation; at width 480, position 1 scrolls to x 480.
    scrollTo(position * getWidth(), 0);
    updateSelection();
  }

  // 通知页面选中。
  void updateSelection()
  {
    if(this.selectionListener != null)
    {
      this.selectionListener.onPageSelected(this.currentAdapterIndex);
      this.selectionListener.onViewChanged();
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Every child is measured exactly at this view's own size, so each page fills the view.
    final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
    for(int i = 0; i < getChildCount(); ++i)
    {
      getChildAt(i).measure(width, height);
    }
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
  {
    final int width = right - left;
    for(int i = 0; i < getChildCount(); ++i)
    {
      // At width 480, page 0 spans 0 to 480 and page 1 spans 480 to 960.
      getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
    }
    // Scrolling back to the current page after every layout keeps the same page in view when the
    // size changes.
    scrollTo(this.currentBufferIndex * width, 0);
  }

  // 页面上的按钮收到按下事件后，横向移动时由本视图接管。
  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event)
  {
    if(event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // Recorded here because when a child button consumes ACTION_DOWN, onTouchEvent never
      // receives it.
      this.downX = event.getX();
    }
    // Taps and small wobbles stay with the children; once movement passes the touch slop this
    // returns true, and the rest of the gesture comes to onTouchEvent.
    return (event.getAction() == MotionEvent.ACTION_MOVE)
      && (Math.abs(event.getX() - this.downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop());
  }

  // 左右滑动超过四分之一宽度时翻页，否则回到当前页。
  @Override
  public boolean onTouchEvent(final MotionEvent event)
  {
    switch(event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.downX = event.getX();
      // Returning true on DOWN makes the rest of the gesture come here.
      return true;
    case MotionEvent.ACTION_MOVE:
      // The page follows the finger: on page 0, down at x 400 and now at 300, the scroll is 100,
      // showing a strip of page 1.
      scrollTo((int)(this.currentBufferIndex * getWidth() + this.downX - event.getX()), 0);
      return true;
    case MotionEvent.ACTION_UP:
      final float moved = this.downX - event.getX();
      int target = this.currentAdapterIndex;
      // getWidth() / 4 is integer division; at width 480, a drag of more than 120 pixels to the
      // left goes to the next page, and more than 120 to the right goes to the previous page.
      if(moved > getWidth() / 4)
      {
        ++target;
      }
      else if(moved < -getWidth() / 4)
      {
        --target;
      }
      // A target past either end, such as a right swipe on page 0 giving -1, snaps back to the
      // current page instead.
      if((this.adapter != null) && (target >= 0) && (target < this.adapter.getCount()))
      {
        setSelection(target);
      }
      else
      {
        scrollTo(this.currentBufferIndex * getWidth(), 0);
      }
      return true;
    default:
      return super.onTouchEvent(event);
    }
  }
}
