/*
 * Shows 30 frame images in a two-column staggered grid, where each item's type (0, 1 or 2) sets
 * its cell height. A tap stores the chosen position and type in static fields on NetworkUtils,
 * then opens PhotoChooseActivity. If the network is reachable during onCreate, the activity also
 * builds an adaptive banner and preloads an interstitial. When that interstitial has loaded, a tap
 * shows it and the navigation waits for its onAdClosed callback. The inner adapter reads the
 * screen size captured in onCreate, and its view holder reads the activity's interstitialAd field.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.roseflowerphotoframes.App_Application;
import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;
import com.evrorex.roseflowerphotoframes.model.FrameItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FramesActivity extends AppCompatActivity
{

    RecyclerView recyclerView;
    List<FrameItem> frameList;

    private StaggeredGridLayoutManager layoutManager;

    /**
     * Screen size in pixels, read once in onCreate and passed to the adapter to size each cell.
     */
    int screenWidth, screenHeight;

    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Stays null when there was no network during onCreate; the click handler catches the
     * resulting NullPointerException and navigates directly.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        getSupportActionBar().setTitle("Rose Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns; onBindViewHolder makes every cell half the screen width, so only
        // heights differ between items.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // frameList is a plain field that is not restored from savedInstanceState, so on a new
        // instance it is null and the list and adapter are rebuilt.
        if (frameList == null)
        {
            frameList = createFrameList();
            recyclerView.setAdapter(new FrameAdapter(this, frameList, screenWidth, screenHeight));
        }

        // The banner is created only when the network is up at creation; otherwise adView stays
        // null, which onDestroy checks before destroying it.
        if (NetworkUtils.isNetworkAvailable(FramesActivity.this))
        {
            adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            adView = new AdView(FramesActivity.this);
            adView.setAdUnitId(getString(R.string.Admob_bannerID));
            adContainer.addView(adView);

            loadBannerAd();
        }

        // The interstitial gets its own network check, so it can be null even while the grid
        // works.
        if (NetworkUtils.isNetworkAvailable(FramesActivity.this))
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_middle_InterstitialID));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener()
            {
                // Opens the photo chooser once the interstitial is dismissed
                @Override
                public void onAdClosed()
                {
                    Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                    startActivity(i);
                }

                // A failed load is ignored; isLoaded() then reports false and taps open
                // PhotoChooseActivity without an ad.
                @Override
                public void onAdFailedToLoad(int i)
                {

                }

                @Override
                public void onAdLeftApplication()
                {

                }

                @Override
                public void onAdLoaded()
                {

                }

                @Override
                public void onAdOpened()
                {

                }
            });
        }
    }

    private AdSize computeAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The adaptive banner API takes a width in dp, so pixels are divided by density, e.g. 1080
        // px at density 3.0 gives a 360 dp ad width.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires adView to be created and attached first; the size is set before loadAd because the
     * AdView needs a size before it can load.
     */
    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }


    /**
     * Builds ten groups of three items with types cycling 0, 1, 2, for 30 items in all; the second
     * constructor value becomes the view type through getItemViewType.
     */
    private List<FrameItem> createFrameList()
    {
        List<FrameItem> frameItems = new ArrayList<>();

        frameItems.add(new FrameItem(R.drawable.frame1, 0));
        frameItems.add(new FrameItem(R.drawable.frame11, 1));
        frameItems.add(new FrameItem(R.drawable.frame21, 2));

        frameItems.add(new FrameItem(R.drawable.frame2, 0));
        frameItems.add(new FrameItem(R.drawable.frame12, 1));
        frameItems.add(new FrameItem(R.drawable.frame22, 2));

        frameItems.add(new FrameItem(R.drawable.frame3, 0));
        frameItems.add(new FrameItem(R.drawable.frame13, 1));
        frameItems.add(new FrameItem(R.drawable.frame23, 2));

        frameItems.add(new FrameItem(R.drawable.frame4, 0));
        frameItems.add(new FrameItem(R.drawable.frame14, 1));
        frameItems.add(new FrameItem(R.drawable.frame24, 2));

        frameItems.add(new FrameItem(R.drawable.frame5, 0));
        frameItems.add(new FrameItem(R.drawable.frame15, 1));
        frameItems.add(new FrameItem(R.drawable.frame25, 2));

        frameItems.add(new FrameItem(R.drawable.frame6, 0));
        frameItems.add(new FrameItem(R.drawable.frame16, 1));
        frameItems.add(new FrameItem(R.drawable.frame26, 2));

        frameItems.add(new FrameItem(R.drawable.frame7, 0));
        frameItems.add(new FrameItem(R.drawable.frame17, 1));
        frameItems.add(new FrameItem(R.drawable.frame27, 2));

        frameItems.add(new FrameItem(R.drawable.frame8, 0));
        frameItems.add(new FrameItem(R.drawable.frame18, 1));
        frameItems.add(new FrameItem(R.drawable.frame28, 2));


        frameItems.add(new FrameItem(R.drawable.frame9, 0));
        frameItems.add(new FrameItem(R.drawable.frame19, 1));
        frameItems.add(new FrameItem(R.drawable.frame29, 2));

        frameItems.add(new FrameItem(R.drawable.frame10, 0));
        frameItems.add(new FrameItem(R.drawable.frame20, 1));
        frameItems.add(new FrameItem(R.drawable.frame30, 2));

        return frameItems;


    }


    /**
     * Keeps a reference to the list it is given, not a copy, so it reads the activity's frameList
     * directly.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
    {

        private List<FrameItem> frameItems;
        private int screenWidth, screenHeight;


        public FrameAdapter(Context context, List<FrameItem> frameItems, int screenWidth, int screenHeight)
        {
            this.frameItems = frameItems;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;

        }


        @Override
        public void onBindViewHolder(FrameViewHolder holder, int i)
        {


            // The type comes from getItemViewType, which returns the item's stored type. An
            // unknown type returns before any sizing or image loading happens.
            int viewType = holder.getItemViewType();


            switch (viewType)
            {

                case 0:

                    // Worked example on a 1080x1920 screen: type 0 gets 540x360, type 1 gets
                    // 540x540, and type 2 gets 540x960. Type 2 uses the screen height, so its
                    // shape changes with orientation.
                    holder.imageLayout.getLayoutParams().width = screenWidth / 2;
                    holder.imageLayout.getLayoutParams().height = screenWidth / 3;

                    break;
                case 1:

                    holder.imageLayout.getLayoutParams().width = screenWidth / 2;
                    holder.imageLayout.getLayoutParams().height = screenWidth / 2;

                    break;
                case 2:

                    holder.imageLayout.getLayoutParams().width = screenWidth / 2;
                    holder.imageLayout.getLayoutParams().height = screenHeight / 2;


                    break;

                default:
                    return;

            }

            // Builds a drawable URI from the item's resource id and hands it to the app-wide
            // imageLoader held in App_Application.
            String photoFilename = "drawable://" + frameItems.get(i).getImageId();
            App_Application.imageLoader.displayImage(photoFilename, holder.photoView);

        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {

            // Every view type inflates the same layout, so types differ only in the sizes set at
            // bind time. Because inflating with a null parent drops the root's layout attributes,
            // sizing is applied to the inner layout instead.
            View view = null;
            switch (viewType)
            {
                case 0:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameViewHolder(view);

                case 1:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameViewHolder(view);

                case 2:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameViewHolder(view);

                default:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null);
                    return new FrameViewHolder(view);

            }

        }

        @Override
        public int getItemViewType(int position)
        {

            // View types are exactly the 0, 1 and 2 values assigned in createFrameList.
            return frameItems.get(position).getType();
        }

        @Override
        public int getItemCount()
        {
            return this.frameItems.size();
        }


        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            public ImageView photoView;
            public RelativeLayout imageLayout;

            public FrameViewHolder(View v)
            {
                super(v);

                // The whole item view is the click target, and the holder itself handles the
                // click.
                v.setOnClickListener(this);

                imageLayout = (RelativeLayout) v.findViewById(R.id.inner_lay);
                photoView = (ImageView) v.findViewById(R.id.country_photo);

            }

            @Override
            public void onClick(View v)
            {


                // The selection is saved before any navigation, so both the ad path and the direct
                // path leave it ready for the next screen.
                NetworkUtils.selectedFramePosition = getAdapterPosition();
                NetworkUtils.selectedFrameType = frameItems.get(getAdapterPosition()).getType();

                if (NetworkUtils.isNetworkAvailable(FramesActivity.this))
                {
                    try
                    {
                        // When the ad is shown, this method starts nothing; the listener's
                        // onAdClosed opens PhotoChooseActivity once the ad is dismissed.
                        if (interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                        } else
                        {
                            Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                            startActivity(i);

                        }
                    } catch (NullPointerException e)
                    {
                        // Reached when interstitialAd is null because the network was down during
                        // onCreate but is up now.
                        Intent i2 = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                        startActivity(i2);

                    }
                } else
                {
                    // With no network, ads are skipped and the next screen opens at once.
                    Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                    startActivity(i);
                }


            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu resource is inflated; returning true lets the options menu display, and the up
        // arrow is handled in onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home; it simply finishes this
        // activity, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        } else
        {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        // adView is null when the banner was not built (no network).
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }


}
