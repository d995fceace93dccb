/*
 * Application entry point that sets up shared state before any activity runs. `onCreate` records
 * the static instance, then initializes user preferences, image loader defaults and JPush, and
 * creates the log and album folders. The overridden `BaseApplication` hooks supply the server URL,
 * debug flag, logged-in user id, feature switches and data cache time.
 */
package com.obveria.oto.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.util.FileUtils;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.BaseAction;
import com.obveria.network.application.BaseApplication;
import com.obveria.oto.R;

import java.io.File;

public class O2OApplication extends BaseApplication {

    /**
     * One preferences object is shared app-wide. `MyReceiver` writes the push registration id
     * through it, and it is usable only after `init` runs in `onCreate`.
     */
    public static final UserPF UserPF = new UserPF();

    /**
     * Assigned in `onCreate`, and read through `getInstance`.
     */
    public static O2OApplication INSTANCE = null;

    private static final String DEBUG_URL = "http://192.168.2.176/base_set/ac_base";
    // data缓存时间
    private static final int DATA_CACHE_TIME = 600000;

    private static final String SEVER_URL = "http://203.0.113.10:8088/base_set/ac_base";
    private static final String ERROR_URL = "http://errors.example/error/error_message";
    /**
     * While this is false, `getBaseUrl` takes the `SEVER_URL` branch, and `getIsDebug` reports
     * false.
     */
    private static final boolean IS_DEBUG = false;


    /**
     * These paths are computed once at class load from external storage. The voice and log folders
     * sit inside the image folder root, and only the log folder is created in `onCreate`.
     */
    public static String DEFAULT_VOICE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youzhi_oto" + File.separator + "youzhi_voice" + File.separator;
    public static String DEFAULT_IMAGE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youzhi_oto" + File.separator;
    public static String DEFAULT_LOG_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youzhi_oto" + File.separator + "log" + File.separator;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoaderConfiguration config;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything reached from the init calls below can already get the instance.
        INSTANCE = this;

        UserPF.init(this);
        // Initialized before any activity exists, so adapters asking `ImageLoaderUtil` for display
        // options find it ready.
        ImageLoaderUtil.init(this);
        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        // `makeDirs` creates any missing parent directories along the path.
        FileUtils.makeDirs(DEFAULT_LOG_FOLDER);// 日志
        FileUtils.makeDirs(ImagePagerActivity.DEFAULT_ALBUM_DOWN_FOLDER);// 相册


    }

    /**
     * In debug builds `DEBUG_URL` is always used and the system property is ignored.
     */
    @Override
    public String getBaseUrl() {
        // 系统属性 o2o.base_url 指向其它后台(如本机的替代服务)
        return IS_DEBUG ? DEBUG_URL : System.getProperty("o2o.base_url", SEVER_URL);
    }

    @Override
    public boolean getIsDebug() {
        return IS_DEBUG;
    }

    @Override
    public String getLoginUserId() {
        // Reads the user id stored in `UserPF`.
        return UserPF.readUserId();
    }

    /**
     * The feature switches below return fixed values.
     */
    @Override
    public boolean openBaiduLocation() {
        return true;
    }

    @Override
    public boolean openUpdateDialog() {
        return true;
    }

    @Override
    public boolean openCompelUpdate() {
        return false;
    }

    @Override
    public boolean openCompelExit() {
        return true;
    }

    @Override
    public boolean openAutoDownWelocme() {
        return false;
    }

    @Override
    public long getCacheTime() {
        // Returns `DATA_CACHE_TIME`.
        return DATA_CACHE_TIME;
    }

    /**
     * Stays null unless `setImageLoader` is called.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Requires imageLoader to be set first, because the last step calls init on it.
     */
    private void setImageLoaderOption(Context context) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        // One loading thread, a single in-memory size per image, and the options above as defaults
        // for every display call.
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(1)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader.init(config);
    }

    /**
     * Normally returns the instance assigned in `onCreate`. The null check is repeated inside a
     * lock on `BaseAction.class`.
     */
    public static O2OApplication getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseAction.class) {
                if (INSTANCE == null) {
                    INSTANCE = new O2OApplication();
                }
            }
        }
        return INSTANCE;
    }
}
