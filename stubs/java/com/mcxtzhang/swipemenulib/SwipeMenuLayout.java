package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stands in for SwipeMenuLayout of the swipemenulib library (not served by Maven Central): the
 * first child fills the row, the others sit to its right as a menu that a swipe to the left shows.
 */
public class SwipeMenuLayout extends ViewGroup {
  private final int touchSlop;
  private boolean swipeEnable = true;
  private float downX;
  private float lastX;
  private int menuWidth;

  public SwipeMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setSwipeEnable(boolean swipeEnable) {
    this.swipeEnable = swipeEnable;
    if (!swipeEnable) {
      scrollTo(0, 0);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = 0;
    menuWidth = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (i == 0) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        height = child.getMeasuredHeight();
      } else {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        menuWidth += child.getMeasuredWidth();
      }
    }
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int width = i == 0 ? r - l : child.getMeasuredWidth();
      child.layout(left, 0, left + width, b - t);
      left += width;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      downX = lastX = ev.getX();
      return false;
    }
    return swipeEnable && ev.getAction() == MotionEvent.ACTION_MOVE
        && Math.abs(ev.getX() - downX) > touchSlop;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_MOVE:
        int x = Math.round(getScrollX() + lastX - ev.getX());
        scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        lastX = ev.getX();
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // This stub snaps the row fully open or shut at once, by which side of half the menu width
        // it is on; the library animates this settle and also weighs fling speed.
        scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        return true;
      default:
        return swipeEnable;
    }
  }
}
