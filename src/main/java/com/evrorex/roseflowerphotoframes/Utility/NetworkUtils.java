package com.evrorex.roseflowerphotoframes.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrorex.roseflowerphotoframes.R;

import java.util.ArrayList;

/**
 * The network check, and the state the screens hand on to each other.
 */
public class NetworkUtils
{
    /**
     * The tapped grid cell and its frame type (0 landscape, 1 square, 2 tall); PhotoChooseActivity
     * turns them into selectedBgIndex.
     */
    public static int selectedFramePosition, selectedFrameType;
    /** Index in bgFrameIds of the editor's background. */
    public static int selectedBgIndex;
    /** The cropped photo for SelectionActivity, and the cut-out it gives back to the editor. */
    public static Bitmap selectedBitmap, stickerBitmap;
    /**
     * Set by TextActivity and read by the editor when it adds the text.
     */
    public static int textColor;
    public static Typeface textTypeface;
    /**
     * The editor's saved picture, which ShareActivity shows and shares.
     */
    public static String savedImagePath;
    /**
     * Paths of saved cut-outs, which the editor lists in its history panel.
     */
    public static ArrayList<String> historyPaths = new ArrayList<>();

    /** frame1..frame30 in order: ten landscape, ten square, ten tall frames. */
    public static int[] bgFrameIds = new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20,
            R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25,
            R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30};

    /**
     * False when there is no active network: getActiveNetworkInfo returns null then.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
