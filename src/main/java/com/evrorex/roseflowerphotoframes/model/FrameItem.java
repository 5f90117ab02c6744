package com.evrorex.roseflowerphotoframes.model;

/**
 * One cell of the frames grid: the frame's drawable and its type (0 landscape, 1 square, 2 tall).
 */
public class FrameItem
{
    private int imageId;
    /**
     * The type picks the block of ten frames in NetworkUtils.bgFrameIds.
     */
    private int type;

    public FrameItem(int imageId, int type)
    {
        this.imageId = imageId;
        this.type = type;
    }

    public int getImageId()
    {
        return imageId;
    }

    public int getType()
    {
        return type;
    }
}
