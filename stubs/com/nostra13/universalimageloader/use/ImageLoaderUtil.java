// Replacement for the app's Universal Image Loader helper library, written for this app's calls: setup and display options.
package com.nostra13.universalimageloader.use;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Configures the ImageLoader singleton and hands out the display options the screens use. */
public class ImageLoaderUtil {

    /** Placeholder while loading or when an image is missing: light grey. */
    private static final int PLACEHOLDER = 0xFFE0E0E0;

    /** Sets up the singleton once: memory and disk caches, 3 threads, plain options by default. */
    public static void init(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(15)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getPoints())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Pictures: grey placeholder while loading, on failure and for no URL; cached. */
    public static DisplayImageOptions getPoints() {
        return base()
                .showImageOnLoading(new ColorDrawable(PLACEHOLDER))
                .showImageOnFail(new ColorDrawable(PLACEHOLDER))
                .showImageForEmptyUri(new ColorDrawable(PLACEHOLDER))
                .build();
    }

    /** User heads: like getPoints() but drawn as a circle. */
    public static DisplayImageOptions getRoundPoints() {
        return base()
                .showImageOnLoading(new ColorDrawable(PLACEHOLDER))
                .showImageOnFail(new ColorDrawable(PLACEHOLDER))
                .showImageForEmptyUri(new ColorDrawable(PLACEHOLDER))
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /** Icons on coloured backgrounds: no placeholder, the view stays empty until loaded. */
    public static DisplayImageOptions getNoBgPoints() {
        return base().resetViewBeforeLoading(true).build();
    }

    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
