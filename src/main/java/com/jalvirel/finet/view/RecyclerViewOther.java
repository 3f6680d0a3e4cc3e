/*
 * A RecyclerView that leaves vertical drags to an enclosing NestedScrollerViewExtend and keeps
 * horizontal ones. On each move it adds up horizontal and vertical travel since the last down
 * event. While horizontal travel is larger, it asks that ancestor not to intercept.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class RecyclerViewOther extends RecyclerView {

    public RecyclerViewOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float xDistance, yDistance, xLast, yLast;  //拦截事件Y轴冲突，X轴不冲突


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        ViewParent parent = getParent(); 

        // Walks up to the nearest NestedScrollerViewExtend ancestor. If there is none, parent ends
        // up null and no request is made.
        while (parent != null && !(parent instanceof NestedScrollerViewExtend)) { //获取外层的scrollerview
            parent = parent.getParent();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();


                // The totals add up all movement in the gesture. Moving 10 px right and then 4 px
                // down gives 10 against 4, so the gesture still counts as horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (parent != null) {
                    if (xDistance > yDistance) {
                        parent.requestDisallowInterceptTouchEvent(true);  //通知父类，我不拦截

                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);  //需要拦截
                    }
                }

        }


        return super.dispatchTouchEvent(event);
    }
}
