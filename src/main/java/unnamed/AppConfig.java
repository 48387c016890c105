/*
 * Process-wide setup and access point for the app. init stores the application context, reads the
 * install channel from manifest metadata, records version, device id, model and a
 * portrait-oriented screen size in static fields, registers a connectivity checker, prepares
 * resource classes and builds the image engine with memory and disk caches. init must run before
 * the getters, loadImage or getAuthDevice, since they read fields it sets. Instance methods go
 * through a lazily created singleton, and device authorization is delegated to one
 * DeviceAuthLoader kept by that instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zenravio.base.util.ResUtil;

public final class AppConfig {
    /**
     * Default channel, kept when the manifest metadata lacks the key or cannot be read.
     */
    private static String channel = "zenravio";
    public static String versionCode;
    private static String deviceId;
    public static String deviceModel;
    public static int screenWidth;
    public static int screenHeight;
    static final String logTag = AppConfig.class.getSimpleName();
    
    /**
     * Package-visible so DeviceAuthLoader can read it; null until init runs.
     */
    static Context appContext;
    private static ImageEngine imageCache;
    private static AppConfig instance;
    
    private DeviceAuthLoader deviceAuthLoader;
    
    private AppConfig() {
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
    
    /**
     * A second call rebuilds the image engine and opens a new disk cache, replacing the previous
     * one.
     */
    public static synchronized void init(Context context) {
        appContext = context;
        initChannel(context);
        initDeviceInfo(context);
        
        NetworkCheckerHolder.getInstance().setChecker(new ConnectivityChecker(context));
        
        ResUtil.initResourceClasses(context);
        
        initImageCache(context);
    }
    
    public static NetworkChecker getConnectivity() {
        return NetworkCheckerHolder.getInstance().getChecker();
    }
    
    private static void initImageCache(Context context) {
        long start = System.currentTimeMillis();
        // Caches are sized at 4 MB in memory and 10 MB on disk under the image cache directory;
        // the disk store is opened before the engine receives it.
        MemoryCache memoryCache = new MemoryCache(4 * 1024 * 1024);
        DiskStore diskCache = new DiskCache(SystemUtil
                .getCacheDir(context, StorageDir.IMAGE.getDirName()).getAbsolutePath(),
                10 * 1024 * 1024);
        diskCache.open();
        imageCache = new ImageEngine(context.getResources(), memoryCache,
                diskCache);
        
        long cost = System.currentTimeMillis() - start;
        Logger.info(logTag, "initImageCache elapsed:" + cost + " ms");
    }
    
    public static ImageEngine getImageCache() {
        return imageCache;
    }
    
    /**
     * Throws NullPointerException if init has not run, since imageCache is still null.
     */
    public ImageContainer loadImage(Uri uri, ImageLoadCallback callback, int width, int height, int flags) {
        return imageCache.load(uri, callback, width, height, flags);
    }
    
    private static void initChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the application declares no meta-data, info.metaData is null and the resulting
            // exception is swallowed, so the default channel stays.
            Object obj = info.metaData.get("UMENG_CHANNEL");
            if (obj != null) {
                channel = obj.toString();
            }
        } catch (Exception e) {
        }
        Logger.info(logTag, "initChannel:" + channel);
    }
    
    private static void initDeviceInfo(Context context) {
        versionCode = String.valueOf(SystemUtil.getVersionCode(context));
        deviceId = SystemUtil.getDeviceId(context);
        deviceModel = Build.MODEL;
        // Spaces are stripped, e.g. a model "Pixel 7" becomes "Pixel7".
        deviceModel = deviceModel.replace(" ", "");
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Dimensions are stored as portrait: on a 1920x1080 landscape display, width becomes 1080
        // and height 1920.
        if (screenWidth > screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
    }
    
    public static boolean isOnline() {
        return getConnectivity().isConnected();
    }
    
    public static boolean isWifi() {
        return getConnectivity().isWifi();
    }
     
    /**
     * The loader is created once and reused, so its cached auth record persists across calls.
     */
    public RequestParams getAuthDevice() {
        if (deviceAuthLoader == null) {
            deviceAuthLoader = new DeviceAuthLoader();
        }
        return deviceAuthLoader.getAuthDevice();
    }
    
}
