/*
 * Tracks one touch gesture from its down point: whether it has become a drag, and whether it is
 * horizontal or vertical. Callers feed onDown first and then onMove for each move. reset must come
 * before the next gesture, since the direction and drag flags stay latched until then. The width,
 * set in the constructor or by setWidth, splits the screen into thirds for the edge-swipe checks.
 */
package com.brararen.view;

import android.view.MotionEvent;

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

    public TouchGestureTracker(int width, int height)
    {
        dragging = false;
        horizontal = false;
        vertical = false;
        this.width = width;
        this.height = height;
    }

    /**
     * Latches on its first decision: once horizontal it always returns false, once vertical always
     * true. Down at (100,100) and an event at (110,150) gives dy 50 > dx 10, so it becomes
     * vertical.
     */
    private boolean isVerticalMove(MotionEvent event)
    {
        boolean verticalMove = false;
        if(!horizontal)
        {
            if(vertical)
            {
                verticalMove = true;
            } else
            {
                float dy = Math.abs(event.getY() - downY);
                float dx = Math.abs(event.getX() - downX);
                if(dy > dx)
                {
                    vertical = true;
                    verticalMove = true;
                }
            }
        }
        return verticalMove;
    }

    public float getPrevX()
    {
        return prevX;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void onDown(MotionEvent event)
    {
        float x = event.getX();
        prevX = x;
        downX = x;
        float y = event.getY();
        prevY = y;
        downY = y;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * Before dragging, prevX and prevY still hold the down point, so moving x from 100 to 125 (25
     * > 20) starts the drag, and cur is set to the down point so the first step is measured from
     * there.
     */
    public boolean onMove(MotionEvent event)
    {
        if(dragging) {
        	 // Positions advance even on sub-pixel steps, so prev is always the last reported
        	 // point.
        	 prevX = curX;
             prevY = curY;
             curX = event.getX();
             curY = event.getY();
             // A move under 1 pixel on both axes is not counted as a drag step.
             if(Math.abs(curX - prevX) < 1.0F && Math.abs(curY - prevY) < 1.0F) {
            	 return false;
             }
             
             return true;
        } else if(Math.abs(event.getX() - prevX) > 20F || Math.abs(event.getY() - prevY) > 20F) {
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

    /**
     * Mirror of isVerticalMove, latched the same way; equal distances decide neither direction.
     */
    public boolean isHorizontalMove(MotionEvent event)
    {
        boolean horizontalMove = false;
        if(!vertical)
        {
            if(horizontal)
            {
                horizontalMove = true;
            } else
            {
                float dy = Math.abs(event.getY() - downY);
                float dx = Math.abs(event.getX() - downX);
                if(dy < dx)
                {
                    horizontal = true;
                    horizontalMove = true;
                }
            }
        }
        return horizontalMove;
    }

    public boolean isHorizontal()
    {
        return horizontal;
    }

    /**
     * True for a vertical gesture that began in the left third; width 900 needs downX under 300.
     */
    public boolean isLeftEdgeSwipe(MotionEvent event)
    {
        return isVerticalMove(event) && downX < width / 3F;
    }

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

    public boolean isRightEdgeSwipe(MotionEvent event)
    {
        // Right third: for width 900, downX must exceed 600.
        return isVerticalMove(event) && downX > (width * 2) / 3F;
    }

    public boolean isMovingUp(MotionEvent event)
    {
        return event.getY() < prevY;
    }

    public boolean isMovingRight(MotionEvent event)
    {
        return event.getX() > prevX;
    }
}
