/*
 * An ImageView layer on the editor's canvas that can be selected, dragged and tapped. A touch
 * selects it and records the raw screen point. Movement beyond the system touch slop switches it
 * into dragging, after which each move shifts the view by the finger's raw delta. Lifting the
 * finger without a drag counts as a click, and onDraw outlines the view while it is selected.
 */
package com.evrorex.roseflowerphotoframes.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable layer on the editor's canvas: shows its bitmap at the given size, is outlined while
 * selected, follows the finger when dragged, and reports a tap as a click.
 */
public class StickerLayer extends ImageView
{
    private final Paint outlinePaint = new Paint();
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragged;

    public StickerLayer(Context context, Bitmap bitmap, int width, int height)
    {
        super(context);
        setImageBitmap(bitmap);
        setScaleType(ScaleType.FIT_CENTER);
        // The width and height fix the layer's box, and FIT_CENTER scales the bitmap inside it
        // while keeping the bitmap's aspect ratio.
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // The distance in pixels, for this display, that a finger may wander before the gesture
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.BLUE);
    }

    public void deselect()
    {
        setSelected(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                dragged = false;
                // Raw coordinates are relative to the screen, so they don't shift when setX and
                // setY move the view itself.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Until the drag starts, the anchor stays at the down point, so the distance
                // builds up from there. With a slop of 8 px, a 3 px jitter is ignored and the
                // touch still ends as a click.
                if (dragged || Math.hypot(dx, dy) > touchSlop)
                {
                    dragged = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    // The anchor moves with each step, so the next delta is measured from here.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged)
                {
                    // Runs the view's click listener and the accessibility click event.
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isSelected())
        {
            // The rectangle is inset by half of the 4 px stroke, so the whole outline lies inside
            // the view.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, outlinePaint);
        }
    }
}
