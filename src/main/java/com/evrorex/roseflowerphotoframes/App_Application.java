package com.evrorex.roseflowerphotoframes;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the shared image loader that the screens use to show frames,
 * backgrounds and history images.
 */
public class App_Application extends Application
{
    public static ImageLoader imageLoader;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Application.onCreate runs before any activity, so the loader is initialised before a
        // screen calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }
}
