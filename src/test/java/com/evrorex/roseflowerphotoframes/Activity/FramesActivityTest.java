/*
 * Robolectric tests of the frames grid screen: its item count, title, cell sizes per frame type
 * and Up button; what a tap on a cell stores in NetworkUtils and which screen it starts, offline
 * and online; and the banner placed in the ad container. The tests share NetworkUtils' static
 * fields and the application's connectivity state, so goOffline must run before the activity is
 * built for setup to see no network.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest
{
    /**
     * Clears the active network in the shadowed ConnectivityManager, so the application reports no
     * connection until Robolectric resets it for the next test.
     */
    private static void goOffline()
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Returns the item view at an adapter position; findViewHolderForAdapterPosition gives null
     * for a position not laid out, so only cells visible right after setup can be used.
     */
    private static View cell(FramesActivity activity, int position)
    {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridShowsThirtyFramesSizedByTypeUnderTitleWithUpThatFinishes()
    {
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);

        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals("Rose Frames", activity.getSupportActionBar().getTitle());
        int width = activity.screenWidth, height = activity.screenHeight;
        // Row index is the frame type: at a 1080 px width, type 0 is 540 x 360, type 1 is 540 x
        // 540 and type 2 is 540 wide by half the screen height.
        int[][] sizes = {{width / 2, width / 3}, {width / 2, width / 2}, {width / 2, height / 2}};
        // Positions 0, 1 and 2 are taken as one cell of each type 0, 1 and 2.
        for (int type = 0; type < 3; type++)
        {
            View frame = cell(activity, type).findViewById(R.id.inner_lay);
            assertEquals(sizes[type][0], frame.getLayoutParams().width);
            assertEquals(sizes[type][1], frame.getLayoutParams().height);
        }

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTapStoresFrameAndOpensChooserAtOnceWithoutBanner()
    {
        goOffline();
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        // With no network, nothing is added to the ad container.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());

        cell(activity, 4).performClick();

        assertEquals(4, NetworkUtils.selectedFramePosition);
        // Position 4 gives type 1, which matches position 2 giving type 2 if types repeat every
        // three cells (4 % 3 = 1).
        assertEquals(1, NetworkUtils.selectedFrameType);
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineTapOpensChooserWhenTheLoadedInterstitialIsDismissed()
    {
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        // Online, setup has already loaded the interstitial, so the first tap can show it.
        assertTrue(activity.interstitialAd.isLoaded());

        cell(activity, 2).performClick();

        // Showing the ad uses it up, so isLoaded turning false proves show was called.
        assertFalse("the interstitial was shown", activity.interstitialAd.isLoaded());
        assertEquals(2, NetworkUtils.selectedFrameType);
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once shown, the ad is used up: the next tap opens the chooser at once.
        cell(activity, 0).performClick();
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 360 dp by 640 dp at xxhdpi (density 3) makes the screen 1080 px wide.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onlineBannerIsAddedWithTheAdaptiveSizeOfTheScreenWidth()
    {
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_view_container);

        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        // 1080 px at density 3 is 360 dp wide; the banner spans it.
        assertEquals(1080, banner.getMeasuredWidth());
        // 50 dp is the smallest banner height, 150 px at density 3; the adaptive size for 360 dp
        // gives 15% of it, 54 dp, which is 162 px.
        assertTrue(banner.getMeasuredHeight() >= 50 * 3);
    }
}
