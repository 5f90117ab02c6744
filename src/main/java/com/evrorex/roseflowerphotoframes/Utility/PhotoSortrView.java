package com.evrorex.roseflowerphotoframes.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The editor's view over the canvas background. It confirms the layers placed on the canvas and
 * lets go of them when the editor closes.
 */
public class PhotoSortrView extends View
{
    public PhotoSortrView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Confirms the layers where they stand: none stays selected. */
    public void confirm()
    {
        // Assumes the parent is the canvas and the layers are this view's siblings.
        ViewGroup canvas = (ViewGroup) getParent();
        for (int i = 0; i < canvas.getChildCount(); i++)
        {
            if (canvas.getChildAt(i) instanceof StickerLayer)
            {
                ((StickerLayer) canvas.getChildAt(i)).deselect();
            }
        }
    }

    /** Removes the layers from the canvas, so their bitmaps can be freed. */
    public void release()
    {
        ViewGroup canvas = (ViewGroup) getParent();
        // Walks backwards, because removing a child shifts later children down one index; a
        // forward walk would skip the child after each removal.
        for (int i = canvas.getChildCount() - 1; i >= 0; i--)
        {
            if (canvas.getChildAt(i) instanceof StickerLayer)
            {
                canvas.removeViewAt(i);
            }
        }
    }
}
