/*
 * Runs a landscape photo editor: the user builds a picture out of StickerLayer views stacked in
 * mainHoldLayout over a chosen background image, then saves the whole layout as a PNG. Camera and
 * gallery photos pass through the uCrop screen and then SelectionActivity, and text comes from
 * TextActivity. All of these results arrive in onActivityResult, while stickers, frames,
 * backgrounds and history images come from side panels backed by four RecyclerView adapters. Data
 * moves between screens through static fields on NetworkUtils, such as selectedBitmap,
 * stickerBitmap, historyPaths and savedImagePath. onCreate must run first, because it sets the
 * static screen size, the static panel layouts and tempFile that every later step reads.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.evrorex.roseflowerphotoframes.App_Application;
import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;
import com.evrorex.roseflowerphotoframes.Utility.PhotoSortrView;
import com.evrorex.roseflowerphotoframes.Utility.StickerLayer;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Also serves as the single click listener for all toolbar buttons; onClick tells them apart by
 * comparing the clicked view with each field.
 */
public class CropLandscapeActivity extends AppCompatActivity implements View.OnClickListener
{
    RelativeLayout optionsLayout,secondOptionsLayout,addImageLayout,addFrameLayout,
            addStickersLayout, addTextLayout, doneLayout,bgLayout, histLayout;

    /**
     * Static so that the static hidePanels can reach it; each onCreate points it at the newest
     * instance's view.
     */
    public static RelativeLayout backgroundsLayout;
    public static RelativeLayout framesLayout,stickersLayout;
    public static RelativeLayout mainHoldLayout, historyLayout;

    PhotoSortrView photoSortr;
    ImageView bgFrameImage;
    RecyclerView stickersRecycler,framesRecycler,bgsRecycler,historyRecycler;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    StickerAdapter stickerAdapter;
    FrameAdapter frameAdapter;
    BackgroundAdapter backgroundAdapter;
    HistoryAdapter historyAdapter;

    /**
     * Filled in onCreate from the display metrics and used to size dialogs, grid cells and new
     * layers. For example, a width of 1920 gives 480 px grid cells and 480, 640 or 960 px layers.
     */
    public static int screenWidth, screenHeight ;

    /**
     * cameraFile is where the camera app writes its photo, and tempFile is the uCrop output that
     * is decoded once cropping succeeds.
     */
    public static File cameraFile,tempFile;
    Uri tempUri,cameraUri;

    //STICKERS
    int[] stickerIds=new int[]{R.drawable.sticker_1,R.drawable.sticker_2,R.drawable.sticker_3,R.drawable.sticker_4,R.drawable.sticker_5,
            R.drawable.sticker_6,R.drawable.sticker_7,R.drawable.sticker_8,R.drawable.sticker_9,R.drawable.sticker_10,R.drawable.sticker_11
            ,R.drawable.sticker_12,R.drawable.sticker_13,R.drawable.sticker_14,R.drawable.sticker_15,R.drawable.sticker_16,R.drawable.sticker_17
            ,R.drawable.sticker_18,R.drawable.sticker_19,R.drawable.sticker_20,R.drawable.sticker_21,R.drawable.sticker_22,R.drawable.sticker_23
            ,R.drawable.sticker_24,R.drawable.sticker_25,R.drawable.sticker_26,R.drawable.sticker_27,R.drawable.sticker_28,R.drawable.sticker_29
            ,R.drawable.sticker_30,R.drawable.sticker_31,R.drawable.sticker_32,R.drawable.sticker_33,R.drawable.sticker_34,R.drawable.sticker_35
            ,R.drawable.sticker_36,R.drawable.sticker_37,R.drawable.sticker_38,R.drawable.sticker_39,R.drawable.sticker_40,R.drawable.sticker_41
            ,R.drawable.sticker_42,R.drawable.sticker_43,R.drawable.sticker_44,R.drawable.sticker_45,R.drawable.sticker_46,R.drawable.sticker_47
            ,R.drawable.sticker_48,R.drawable.sticker_49,R.drawable.sticker_50,R.drawable.sticker_51,R.drawable.sticker_52,R.drawable.sticker_53
            ,R.drawable.sticker_54,R.drawable.sticker_55,R.drawable.sticker_56,R.drawable.sticker_57,R.drawable.sticker_58,R.drawable.sticker_59,};


     /**
      * Counts the layers added to mainHoldLayout; each new layer takes the current value as its
      * view id, so ids run 0, 1, 2 in the order the layers are added.
      */
     int layoutCounter=0;

    /**
     * Drawable ids shown in the frames panel; a tapped entry is added as a layer, not as the
     * background.
     */
    int[] roseFrameIds=new int[]{R.drawable.rose1,R.drawable.rose2,R.drawable.rose3,R.drawable.rose4,R.drawable.rose5,
            R.drawable.rose6,R.drawable.rose7,R.drawable.rose8,R.drawable.rose9,R.drawable.rose10,R.drawable.rose11,R.drawable.rose12,
            R.drawable.rose13,R.drawable.rose14,R.drawable.rose15,R.drawable.rose16,R.drawable.rose17,R.drawable.rose18,R.drawable.rose19,
            R.drawable.rose20};


    /**
     * Mirror the visibility of the four panels so that a second tap on the same button closes its
     * panel; every toggle clears the other three flags, so at most one flag is true.
     */
    boolean framesPanelOpen=false,stickersPanelOpen=false,backgroundsPanelOpen=false,historyPanelOpen=false;
    /**
     * Only changes visibility and clears layer selection. The open flags are instance fields a
     * static method cannot reach, so callers that need them in step reset them themselves.
     */
    public static void hidePanels()
    {
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        backgroundsLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);

        // Walks every child of the canvas and deselects only the StickerLayer ones; the background
        // views are left alone.
        for (int i = 0; i< mainHoldLayout.getChildCount(); i++)
        {
            if(mainHoldLayout.getChildAt(i) instanceof StickerLayer)
            {
                ((StickerLayer)mainHoldLayout.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Distinct request codes that let onActivityResult tell a camera capture from a gallery pick;
     * 10 and 1 are used the same way for SelectionActivity and TextActivity.
     */
    int cameraRequestCode=121,galleryRequestCode=212;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks below are separate if statements rather than one chain, so one call can reach
        // several of them; the differing request codes are what keep unrelated branches from
        // running.
        if(requestCode==cameraRequestCode && resultCode== Activity.RESULT_OK)
        {
            // Both the camera and gallery branches send the picture to uCrop with the same colours
            // and with tempUri as the destination, so the crop result is always read back from
            // tempFile.
            com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
            options.setToolbarColor(this.getResources().getColor(R.color.black));
            options.setStatusBarColor(this.getResources().getColor(R.color.light_black));
            options.setActiveWidgetColor(this.getResources().getColor(R.color.colorPrimary));
            com.yalantis.ucrop.UCrop crop=com.yalantis.ucrop.UCrop.of(cameraUri,tempUri);
            crop.withOptions(options);
            crop.start(this);
        }
        else if(requestCode==galleryRequestCode && resultCode== Activity.RESULT_OK)
        {
            // The gallery picker returns the chosen image's URI in the result intent, whereas the
            // camera photo is already at the known cameraUri.
            Uri selectedImage = data.getData();
            com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
            options.setToolbarColor(this.getResources().getColor(R.color.black));
            options.setStatusBarColor(this.getResources().getColor(R.color.light_black));
            options.setActiveWidgetColor(this.getResources().getColor(R.color.colorPrimary));
            com.yalantis.ucrop.UCrop crop=com.yalantis.ucrop.UCrop.of(selectedImage,tempUri);
            crop.withOptions(options);
            crop.start(this);
        }
        // 69: result of the crop screen
        if (resultCode == Activity.RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP)
        {
            // tempFile is created in onCreate, so this only fails to be null when the activity
            // went through onCreate.
            if(tempFile!=null)
            {
                try
                {
                    // The full-size decode is tried first; the result goes into a static field so
                    // that SelectionActivity can read it without passing the bitmap through an
                    // intent.
                    NetworkUtils.selectedBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                }
                catch(OutOfMemoryError outOfMemoryError)
                {
                    Log.e("out of memory", "out of memory");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Falls back to decoding at a quarter of each dimension, so a 4000 by 3000
                    // photo becomes 1000 by 750, which is one sixteenth of the pixels.
                    options.inSampleSize = 4;
                    NetworkUtils.selectedBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                }
                // Request code 10 brings control back here, where the branch below turns
                // NetworkUtils.stickerBitmap into a layer.
                startActivityForResult(new Intent(getApplicationContext(),SelectionActivity.class),10);
            }
        }
        // 96: crop screen reported an error
        else if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR)
        {
            // This branch pairs with the crop-success check, so it runs for any request code whose
            // result code equals UCrop.RESULT_ERROR.
            Log.e("Image  Error", "****");
            Toast.makeText(getApplicationContext(),"Could not crop the image: "+com.yalantis.ucrop.UCrop.getError(data),Toast.LENGTH_SHORT).show();

        }
        // Tests only the request code and whether a bitmap is waiting, not the result code, so a
        // stickerBitmap left over from an earlier pass would be added again.
        if(requestCode==10 && NetworkUtils.stickerBitmap!=null)
        {
            hidePanels();
            // Photo layers start at a third of the screen width, for example 640 by 640 on a 1920
            // px wide screen.
            final StickerLayer stickerLayer=new StickerLayer(getApplicationContext(), NetworkUtils.stickerBitmap,screenWidth/3,screenWidth/3);
            mainHoldLayout.addView(stickerLayer);
            // The click listener hides all panels and deselects every layer whenever a layer is
            // tapped.
            stickerLayer.setId(layoutCounter++);
            stickerLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePanels();
                }
            });
        }
        if(requestCode==1 && resultCode==Activity.RESULT_OK)
        {
            // TextActivity returns the typed text under the "TADA" extra; an empty string adds
            // nothing. Colour and typeface are read from static NetworkUtils fields instead of the
            // intent.
            if(!data.getExtras().getString("TADA").equalsIgnoreCase(""))
            {
                Bitmap stickerBitmap=createTextBitmap(data.getExtras().getString("TADA"), NetworkUtils.textColor,NetworkUtils.textTypeface);
                hidePanels();
                // Text layers start at half the screen width, larger than photo (one third) or
                // sticker and frame (one quarter) layers.
                final StickerLayer stickerLayer=new StickerLayer(getApplicationContext(), stickerBitmap,screenWidth/2,screenWidth/2);
                mainHoldLayout.addView(stickerLayer);
                stickerLayer.setId(layoutCounter++);
                stickerLayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePanels();
                    }
                });
            }
        }
    }

    /**
     * Closes the editor directly; layers that were never saved through the done button are lost.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if(view==addImageLayout)
        {
            // Closes every panel before opening the source dialog, so no panel is left showing
            // behind it.
            stickersPanelOpen=false; framesPanelOpen=false; backgroundsPanelOpen=false; historyPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            backgroundsLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);

            final Dialog dialog = new Dialog(CropLandscapeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the cancel button or one of the two source buttons closes
            // the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_gender_dialog);

            RelativeLayout cancelLayout=(RelativeLayout)dialog.findViewById(R.id.cancel_lay);
            // Dialog parts are sized from the screen; on 1920 by 1080 the cancel button is 154
            // square, the body 1440 by 810, the title 1440 by 216 and the button area 1536 by 540.
            cancelLayout.getLayoutParams().width=screenHeight/7;
            cancelLayout.getLayoutParams().height=screenHeight/7;
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout mainHold=(RelativeLayout)dialog.findViewById(R.id.main_hold_lay);
            mainHold.getLayoutParams().width=screenWidth-screenWidth/4;
            mainHold.getLayoutParams().height=screenHeight-screenHeight/4;
            RelativeLayout titleLayout=(RelativeLayout)dialog.findViewById(R.id.moreapps_title_lay);
            titleLayout.getLayoutParams().width=screenWidth-screenWidth/4;
            titleLayout.getLayoutParams().height=screenHeight/5;
            RelativeLayout appsLayout=(RelativeLayout)dialog.findViewById(R.id.apps_layout);
            appsLayout.getLayoutParams().width=screenWidth-screenWidth/5;
            appsLayout.getLayoutParams().height=screenHeight/2;

            FloatingActionButton cameraButton=(FloatingActionButton)dialog.findViewById(R.id.action_camera);
            FloatingActionButton galleryButton=(FloatingActionButton)dialog.findViewById(R.id.action_gallery);

            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Toast.makeText(getApplicationContext(),"camera",Toast.LENGTH_SHORT).show();
                    // The camera always writes to the same frame.jpg in the external storage root,
                    // so each capture overwrites the last one.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator);
                    cameraFile = new File(file, "frame.jpg");
                    cameraUri = Uri.fromFile(cameraFile);
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if(Build.VERSION.SDK_INT<24)
                    {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    }
                    else
                    {
                        File photoFile=new File(cameraUri.getPath());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CropLandscapeActivity.this,getPackageName()+".provider",photoFile));
                    }
                    // Lets the camera app use the content URI it was given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Skips the launch when no camera app can handle the intent; the dialog is
                    // dismissed either way.
                    if(intent.resolveActivity(getPackageManager())!=null)
                    {
                        startActivityForResult(intent, cameraRequestCode);
                    }
                    dialog.dismiss();
                }
            });
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Toast.makeText(getApplicationContext(),"gallery",Toast.LENGTH_SHORT).show();
                    // Picks from the shared image collection; the chosen URI comes back in
                    // data.getData() under galleryRequestCode.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, galleryRequestCode);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // The frames button closes the other three panels, then flips its own panel using
        // framesPanelOpen; the stickers, backgrounds and history buttons follow the same pattern.
        if(view==addFrameLayout)
        {
            stickersPanelOpen=false;
            stickersLayout.setVisibility(View.GONE);
            historyPanelOpen=false;
            historyLayout.setVisibility(View.GONE);
            backgroundsPanelOpen=false;
            backgroundsLayout.setVisibility(View.GONE);
            if(framesPanelOpen)
            {
                framesLayout.setVisibility(View.GONE);
                framesPanelOpen=false;
            }
            else
            {
                framesLayout.setVisibility(View.VISIBLE);
                framesPanelOpen=true;
            }
        }
        // Text entry happens in its own screen; the result is handled in onActivityResult under
        // request code 1.
        if(view==addTextLayout)
        {
            stickersPanelOpen=false; framesPanelOpen=false; historyPanelOpen=false;backgroundsPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            backgroundsLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            startActivityForResult(new Intent(CropLandscapeActivity.this,TextActivity.class),1);
        }
        if(view==addStickersLayout)
        {
            framesPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            historyPanelOpen=false;
            historyLayout.setVisibility(View.GONE);
            backgroundsPanelOpen=false;
            backgroundsLayout.setVisibility(View.GONE);
            if(stickersPanelOpen)
            {
                stickersLayout.setVisibility(View.GONE);
                stickersPanelOpen=false;
            }
            else
            {
                stickersLayout.setVisibility(View.VISIBLE);
                stickersPanelOpen=true;
            }
        }
        // Panels are hidden and layers deselected before the snapshot, so the capture holds only
        // the composed picture.
        if(view==doneLayout)
        {
            hidePanels();
            stickersPanelOpen=false; framesPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            historyPanelOpen=false;
            historyLayout.setVisibility(View.GONE);
            backgroundsPanelOpen=false;
            backgroundsLayout.setVisibility(View.GONE);
            try
            {
                // Enabling the drawing cache lets getDrawingCache render mainHoldLayout, including
                // its layers, into a bitmap.
                mainHoldLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap=mainHoldLayout.getDrawingCache(true);
                // The copy is taken before the cache is disabled, because disabling it drops the
                // cached bitmap that the view owns.
                bitmap =bitmap.copy(Bitmap.Config.ARGB_8888, true);
                mainHoldLayout.setDrawingCacheEnabled(false);
                File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Saves go to "Rose Flower Photo Frames/Saved Album" under external storage;
                // mkdirs creates both levels when they are missing.
                File homeDir = new File(myDir, "Rose Flower Photo Frames");
                if(!homeDir.exists())
                    homeDir.mkdirs();
                myDir = new File(homeDir, "Saved Album");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // The timestamp gives one file name per second, so two saves within the same
                // second share a name and the second overwrites the first.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                final String imageName = timeStamp + ".png";
                File imageFile = new File(myDir.getAbsolutePath() + File.separator + imageName);
                FileOutputStream fosBitmap = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosBitmap);
                fosBitmap.close();
                // ShareActivity reads the saved file from this static path, so it must be set
                // before that screen starts.
                NetworkUtils.savedImagePath =imageFile.getAbsolutePath();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // The editor stays open, so the user can try again.
                Toast.makeText(getApplicationContext(),"Could not save the image",Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when saving succeeded; the editor finishes, so going back from the
            // share screen does not return here.
            startActivity(new Intent(CropLandscapeActivity.this, ShareActivity.class));
            finish();
        }
        if(view==bgLayout)
        {
            framesPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            stickersPanelOpen=false;
            stickersLayout.setVisibility(View.GONE);
            historyPanelOpen=false;
            historyLayout.setVisibility(View.GONE);
            if(backgroundsPanelOpen)
            {
                backgroundsLayout.setVisibility(View.GONE);
                backgroundsPanelOpen=false;
            }
            else
            {
                backgroundsLayout.setVisibility(View.VISIBLE);
                backgroundsPanelOpen=true;
            }
        }
        // Refuses to open an empty history panel; the size check uses the list that onCreate
        // filled, so files added later are not seen until the activity is created again.
        if(view==histLayout)
        {
            framesPanelOpen=false;
            framesLayout.setVisibility(View.GONE);
            stickersPanelOpen=false;
            stickersLayout.setVisibility(View.GONE);
            backgroundsPanelOpen=false;
            backgroundsLayout.setVisibility(View.GONE);
            if(historyPanelOpen)
            {
                historyLayout.setVisibility(View.GONE);
                historyPanelOpen=false;
            }
            else if(NetworkUtils.historyPaths.size()==0)
            {
                // Shown instead of opening the panel, and historyPanelOpen stays false.
                Toast.makeText(this,"No History Image",Toast.LENGTH_SHORT).show();
            }
            else
            {
                historyLayout.setVisibility(View.VISIBLE);
                historyPanelOpen=true;
            }
        }

    }

    /**
     * Setup order matters: the screen size is read before any layout is sized or any adapter is
     * created, because the adapters size their cells from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croplandscape);
        getSupportActionBar().hide();
        // Reads the display size into the static fields once; later rotations do not update them
        // unless onCreate runs again.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setElevation(0.0F);

        // Configures the shared Universal Image Loader with 50 MB memory and disk caches and five
        // loading threads, used by the frame and sticker grids below.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(null);
        optionsBuilder.showImageForEmptyUri(null);
        optionsBuilder.showImageOnFail(null);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        displayOptions = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(displayOptions);
        configBuilder.memoryCacheSize(50 * 1024 * 1024);
        configBuilder.diskCacheSize(50 * 1024 * 1024);
        configBuilder.threadPoolSize(5);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader.init(config);

        optionsLayout=(RelativeLayout)findViewById(R.id.options_lay);
        // The two option columns each take an eighth of the width and mainHoldLayout takes the
        // rest; a width of 1920 gives 240 and 1680.
        optionsLayout.getLayoutParams().width=screenWidth/8;
        optionsLayout.getLayoutParams().height=screenHeight;

        secondOptionsLayout=(RelativeLayout)findViewById(R.id.second_options_lay);
        secondOptionsLayout.getLayoutParams().width=screenWidth/8;
        secondOptionsLayout.getLayoutParams().height=screenHeight-screenHeight/4;

        mainHoldLayout=(RelativeLayout)findViewById(R.id.main_hold_lay);
        mainHoldLayout.getLayoutParams().width=screenWidth-screenWidth/8;
        mainHoldLayout.getLayoutParams().height=screenHeight;

        photoSortr=(PhotoSortrView)findViewById(R.id.photoSortrView);
        bgFrameImage=(ImageView)findViewById(R.id.bg_frame);
        App_Application.imageLoader.displayImage("drawable://"+ NetworkUtils.bgFrameIds[NetworkUtils.selectedBgIndex],bgFrameImage);

        addImageLayout=(RelativeLayout)findViewById(R.id.add_image_lay); addImageLayout.setOnClickListener(this);
        addFrameLayout=(RelativeLayout)findViewById(R.id.add_frame_lay); addFrameLayout.setOnClickListener(this);
        addTextLayout=(RelativeLayout)findViewById(R.id.add_text_lay); addTextLayout.setOnClickListener(this);
        addStickersLayout=(RelativeLayout)findViewById(R.id.add_stickers_lay); addStickersLayout.setOnClickListener(this);
        doneLayout=(RelativeLayout)findViewById(R.id.done_lay); doneLayout.setOnClickListener(this);
        bgLayout=(RelativeLayout)findViewById(R.id.bg_lay); bgLayout.setOnClickListener(this);
        histLayout=(RelativeLayout)findViewById(R.id.hist_lay); histLayout.setOnClickListener(this);

        stickersLayout=(RelativeLayout)findViewById(R.id.stickers_lay); stickersLayout.setVisibility(View.GONE);
        stickersRecycler = (RecyclerView)findViewById(R.id.stickers_recycler_view);
        // Stickers show in three columns, while frames and backgrounds below use two columns.
        GridLayoutManager mLayoutManager=new GridLayoutManager(getApplicationContext(),3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        stickersRecycler.setLayoutManager(mLayoutManager);
        stickersRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        stickerAdapter = new StickerAdapter(getApplicationContext(),stickerIds);
        stickersRecycler.setAdapter(stickerAdapter);

        framesLayout=(RelativeLayout)findViewById(R.id.frames_lay); framesLayout.setVisibility(View.GONE);
        framesRecycler = (RecyclerView)findViewById(R.id.frames_recycler_view);
        GridLayoutManager mLayoutManager2=new GridLayoutManager(getApplicationContext(),2);
        mLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        framesRecycler.setLayoutManager(mLayoutManager2);
        framesRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        frameAdapter = new FrameAdapter(getApplicationContext(),roseFrameIds);
        framesRecycler.setAdapter(frameAdapter);

        backgroundsLayout=(RelativeLayout)findViewById(R.id.bgs_lay); backgroundsLayout.setVisibility(View.GONE);
        bgsRecycler = (RecyclerView)findViewById(R.id.bgs_recycler_view);
        GridLayoutManager mLayoutManager3=new GridLayoutManager(getApplicationContext(),2);
        mLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
        bgsRecycler.setLayoutManager(mLayoutManager3);
        bgsRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Background thumbnails come straight from NetworkUtils.bgFrameIds, so this adapter needs
        // no array of its own.
        backgroundAdapter = new BackgroundAdapter(CropLandscapeActivity.this);
        bgsRecycler.setAdapter(backgroundAdapter);

        historyLayout=(RelativeLayout)findViewById(R.id.history_lay); historyLayout.setOnClickListener(this);
        historyRecycler = (RecyclerView)findViewById(R.id.history_recycler_view);

        // historyPaths is static, so it is cleared first; without this, each new instance would
        // append the same files again.
        NetworkUtils.historyPaths.clear();
        File historyFile;
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File homeDir = new File(myDir, "Rose Flower Photo Frames");
        if(!homeDir.exists())
            homeDir.mkdirs();
        // History images are read from a "Crop History" folder beside the "Saved Album" folder.
        historyFile = new File(homeDir, "Crop History");
        if (historyFile.exists())
        {
            String[] fileList=historyFile.list();
            // The history adapter is attached only when files exist; with none, the panel has no
            // adapter, and the history button shows a toast instead.
            if(fileList!=null && fileList.length!=0)
            {
                for(int i=0;i<fileList.length;i++)
                {
                    NetworkUtils.historyPaths.add(historyFile.getAbsolutePath() + File.separator + fileList[i]);
                }
                LinearLayoutManager mLayoutManager4=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
                historyRecycler.setLayoutManager(mLayoutManager4);
                historyRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                // The adapter is handed the count at this moment, not the list, so its item count
                // stays fixed even if historyPaths changes later.
                historyAdapter = new HistoryAdapter(getApplicationContext(),NetworkUtils.historyPaths.size());
                historyRecycler.setAdapter(historyAdapter);
            }

        }
        else
        {
            // Creates the folder on first run, which leaves the history empty until files appear
            // there.
            historyFile.mkdir();
        }

        // Builds a temp folder named by the temp_name string resource under external storage.
        myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.temp_name) + File.separator);
        if (!myDir.exists()) {
            myDir.mkdirs();
        } else {
            myDir.delete();
            myDir.mkdirs();
        }

        // The millisecond time makes each instance's crop target a new file name; tempUri is the
        // destination uCrop writes to.
        tempFile = new File(myDir, String.valueOf(System.currentTimeMillis()) + "temp.jpg");
        tempUri = Uri.fromFile(tempFile);
    }
    /**
     * Shows history files as square thumbnails in a horizontal list; tapping one adds it to the
     * canvas as a photo layer.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>
    {
        int itemCount;
        /**
         * The context argument is not stored; only the count is kept and returned by getItemCount.
         */
        public HistoryAdapter(Context context, int itemCount) {
            this.itemCount=itemCount;
        }
        @Override
        public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new HistoryAdapter.HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, final int position) {
            // Each cell is a quarter of the screen width on each side, the same as in the frame
            // and sticker grids.
            holder.cardLayout.getLayoutParams().width=screenWidth/4;
            holder.cardLayout.getLayoutParams().height=screenWidth/4;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            App_Application.imageLoader.displayImage("file://"+NetworkUtils.historyPaths.get(position),holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bitmap bitmap=null;
                    try
                    {
                        // This first pass only reads the image bounds and returns no pixels; the
                        // second call decodes the full image.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(NetworkUtils.historyPaths.get(position), options);
                        bitmap=BitmapFactory.decodeFile(NetworkUtils.historyPaths.get(position), new BitmapFactory.Options());
                    }
                    catch (OutOfMemoryError e)
                    {
                        Log.e("error", "" + e.getMessage());
                        Toast.makeText(getApplicationContext(), "something wrong with high resolution image ", Toast.LENGTH_SHORT).show();
                    }
                    // The bitmap is null after an OutOfMemoryError, so a failed decode adds no
                    // layer but still closes the panel below.
                    if(bitmap!=null)
                    {
                        final StickerLayer stickerLayer=new StickerLayer(getApplicationContext(), bitmap,screenWidth/3,screenWidth/3);
                        mainHoldLayout.addView(stickerLayer);
                        stickerLayer.setId(layoutCounter++);
                        stickerLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hidePanels();
                            }
                        });
                        // Rebinds every cell so that each gets its thumbnail and click listener
                        // again.
                        notifyDataSetChanged();
                    }
                    hidePanels();
                    historyPanelOpen=false;
                    historyLayout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            RelativeLayout cardLayout;
            public HistoryViewHolder(View view) {
                super(view);
                cardLayout=(RelativeLayout)view.findViewById(R.id.cardview1);
                imageView = (ImageView) view.findViewById(R.id.gridImage);
            }
        }
    }

    /**
     * Lists every background in NetworkUtils.bgFrameIds; tapping one replaces bgFrameImage rather
     * than adding a layer.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>
    {
        public BackgroundAdapter(Context context)
        {

        }
        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sarees_subview, parent, false);
            return new BackgroundAdapter.BackgroundViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, int position) {
            Log.e("v",""+position);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            App_Application.imageLoader.displayImage("drawable://"+NetworkUtils.bgFrameIds[position],holder.imageView);
        }

        @Override
        public int getItemCount() {
            return NetworkUtils.bgFrameIds.length;
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView imageView;
            RelativeLayout imageLayout;
            public BackgroundViewHolder(View view) {
                super(view);
                imageLayout=(RelativeLayout)view.findViewById(R.id.image_lay);
                // Background cells are twice as wide as they are tall, for example 960 by 480 on a
                // 1920 px wide screen.
                imageLayout.getLayoutParams().width=screenWidth/2;
                imageLayout.getLayoutParams().height=screenWidth/4;
                imageView = (ImageView) view.findViewById(R.id.image_icon);

                view.setOnClickListener(this);
            }
            @Override
            public void onClick(View view) {
                hidePanels();
                // Reads the tapped position at click time through getAdapterPosition, unlike the
                // other adapters, which capture the bound position.
                App_Application.imageLoader.displayImage("drawable://"+NetworkUtils.bgFrameIds[getAdapterPosition()],bgFrameImage);
                backgroundsPanelOpen=false;
                backgroundsLayout.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Offers the rose frame drawables; a tapped frame is decoded at full resource size and added
     * as a movable layer.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
    {
        int[] frameIds;
        public FrameAdapter(Context context, int[] frameIds) {
            this.frameIds=frameIds;
        }
        @Override
        public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new FrameAdapter.FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int position) {
            holder.cardLayout.getLayoutParams().width= screenWidth/4;
            holder.cardLayout.getLayoutParams().height=screenWidth/4;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Uses this activity's own loader and displayOptions, while the history and background
            // lists use App_Application.imageLoader.
            imageLoader.displayImage("drawable://"+frameIds[position], holder.imageView, displayOptions);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // decodeResource scales the bitmap for the screen density before the layer is
                    // sized to a quarter of the screen width.
                    Bitmap stickerBitmap= BitmapFactory.decodeResource(getResources(),frameIds[position]);
                    hidePanels();
                    final StickerLayer stickerLayer=new StickerLayer(getApplicationContext(), stickerBitmap,screenWidth/4,screenWidth/4);
                    mainHoldLayout.addView(stickerLayer);
                    stickerLayer.setId(layoutCounter++);
                    stickerLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePanels();
                        }
                    });
                    framesPanelOpen=false;
                    framesLayout.setVisibility(View.GONE);
                    // Closes the frames panel and clears its flag before rebinding, so the panel
                    // and its flag stay in step.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return frameIds.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            RelativeLayout cardLayout;
            public FrameViewHolder(View view) {
                super(view);
                cardLayout=(RelativeLayout)view.findViewById(R.id.cardview1);
                imageView = (ImageView) view.findViewById(R.id.gridImage);
            }
        }
    }
    /**
     * Matches FrameAdapter step by step, but draws from stickerIds and closes the stickers panel
     * instead.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>
    {
        int[] stickerIds;
        public StickerAdapter(Context context, int[] stickerIds) {
            this.stickerIds=stickerIds;
        }
        @Override
        public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new StickerAdapter.StickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            holder.cardLayout.getLayoutParams().width=screenWidth/4;
            holder.cardLayout.getLayoutParams().height=screenWidth/4;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage("drawable://"+stickerIds[position], holder.imageView, displayOptions);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Decodes the sticker on each tap, so adding the same sticker twice creates
                    // two separate bitmaps and layers.
                    Bitmap stickerBitmap= BitmapFactory.decodeResource(getResources(),stickerIds[position]);
                    hidePanels();
                    final StickerLayer stickerLayer=new StickerLayer(getApplicationContext(), stickerBitmap,screenWidth/4,screenWidth/4);
                    mainHoldLayout.addView(stickerLayer);
                    stickerLayer.setId(layoutCounter++);
                    stickerLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePanels();
                        }
                    });
                    stickersPanelOpen=false;
                    stickersLayout.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            RelativeLayout cardLayout;
            public StickerViewHolder(View view) {
                super(view);
                cardLayout=(RelativeLayout)view.findViewById(R.id.cardview1);
                imageView = (ImageView) view.findViewById(R.id.gridImage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands cleanup to photoSortr when the activity ends.
        photoSortr.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The D-pad centre key goes to photoSortr.confirm and is consumed; every other key falls
        // through to the default handling.
        if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER)
        {
            photoSortr.confirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Renders one line of text into a bitmap that is just large enough, so it can be placed on the
     * canvas as an ordinary layer.
     */
    public Bitmap createTextBitmap(String textString, int textColor, Typeface mCustomFont)
    {
        Paint mTextPaint = new Paint();
        // The size is fixed at 80 px; the layer later scales the bitmap to its own size.
        float mTextSize=80;
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(mCustomFont);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setShadowLayer(0, 1, 1, Color.BLACK);
        mTextPaint.setAntiAlias(true);

        // ascent() is negative, so negating it gives the distance from the top edge to the
        // baseline; text drawn at that y starts at the top of the bitmap.
        float baseline = -mTextPaint.ascent(); // ascent() is negative

        // For text that measures 300 px, with an ascent of -74 and a descent of 20, the bitmap is
        // 350 by 124. The +50 is padding on the right only, since the text is drawn left-aligned
        // from x = 0.
        int width = (int) (mTextPaint.measureText(textString) + 50);
        int height = (int) (baseline + mTextPaint.descent() + 30);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at the baseline keeps descenders inside the bitmap, with the extra 30 px of
        // height below them.
        canvas.drawText(textString, 0, baseline, mTextPaint);
        return image;
    }
}
