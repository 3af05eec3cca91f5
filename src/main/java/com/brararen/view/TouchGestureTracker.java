package com.brararen.view;

import android.view.MotionEvent;

/**
 * Tracks one touch gesture. The first axis it decides on stays fixed until reset.
 */
public class TouchGestureTracker
{

    private float curX;
    private float curY;
    private boolean dragging;
    private float downX;
    private float downY;
    private boolean horizontal;
    private float prevX;
    private float prevY;
    private int width;
    private int height;
    private boolean vertical;

    public TouchGestureTracker(int i, int j)
    {
        dragging = false;
        horizontal = false;
        vertical = false;
        width = i;
        height = j;
    }

    private boolean isVerticalMove(MotionEvent motionevent)
    {
        boolean flag = false;
        if(!horizontal)
        {
            if(vertical)
            {
                flag = true;
            } else
            {
                float f = Math.abs(motionevent.getY() - downY);
                float f1 = Math.abs(motionevent.getX() - downX);
                if(f > f1)
                {
                    vertical = true;
                    flag = true;
                }
            }
        }
        return flag;
    }

    public float getPrevX()
    {
        return prevX;
    }

    public void setWidth(int i)
    {
        width = i;
    }

    public void onDown(MotionEvent motionevent)
    {
        float f = motionevent.getX();
        prevX = f;
        downX = f;
        float f1 = motionevent.getY();
        prevY = f1;
        downY = f1;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int i)
    {
        height = i;
    }

    public boolean onMove(MotionEvent motionevent)
    {
        if(dragging) {
        	 prevX = curX;
             prevY = curY;
             curX = motionevent.getX();
             curY = motionevent.getY();
             // A move under 1 pixel on both axes is not counted as a drag step.
             if(Math.abs(curX - prevX) < 1.0F && Math.abs(curY - prevY) < 1.0F) {
            	 return false;
             }
             
             return true;
        } else if(Math.abs(motionevent.getX() - prevX) > 20F || Math.abs(motionevent.getY() - prevY) > 20F) {
        	  // start dragging once the touch has moved far enough from the down point
        	  curX = prevX;
              curY = prevY;
              dragging = true;
              return true;
        } else return false;
    }

    public boolean isDragging()
    {
        return dragging;
    }

    public boolean isHorizontalMove(MotionEvent motionevent)
    {
        boolean flag = false;
        if(!vertical)
        {
            if(horizontal)
            {
                flag = true;
            } else
            {
                float f = Math.abs(motionevent.getY() - downY);
                float f1 = Math.abs(motionevent.getX() - downX);
                if(f < f1)
                {
                    horizontal = true;
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean isHorizontal()
    {
        return horizontal;
    }

    public boolean isLeftEdgeSwipe(MotionEvent motionevent)
    {
        // A vertical move that started in the left third of the width.
        return isVerticalMove(motionevent) && downX < width / 3F;
    }

    /**
     * Call this between gestures, or the axis and dragging flags carry over.
     */
    public void reset()
    {
        downX = 0.0F;
        downY = 0.0F;
        curY = 0.0F;
        curX = 0.0F;
        prevY = 0.0F;
        prevX = 0.0F;
        vertical = false;
        horizontal = false;
        dragging = false;
    }

    public boolean isRightEdgeSwipe(MotionEvent motionevent)
    {
        // A vertical move that started in the right third of the width.
        return isVerticalMove(motionevent) && downX > (width * 2) / 3F;
    }

    public boolean isMovingUp(MotionEvent motionevent)
    {
        return motionevent.getY() < prevY;
    }

    public boolean isMovingRight(MotionEvent motionevent)
    {
        return motionevent.getX() > prevX;
    }
}
