/*
 * Base screen for a theme package that shows the theme's details and hands the apply step to an
 * installed launcher. onCreate gets the theme list from the subclass and sets up the ThemeDetail
 * view. It then finds a package that exposes the theme manager service, binds to it, sends open
 * statistics, watches package install and removal broadcasts, and schedules a repeating alarm. A
 * click on the theme control branches on LauncherStatus: it starts a timed download behind a
 * loading dialog, shows an install dialog, or opens the store listing with a direct APK fallback.
 * The back key first closes an open preview, then shows the quit dialog once, then goes home.
 * Static fields hold the application context, channel, theme key and screen size for other classes
 * to read.
 */
package com.telbenex.launcher.theme.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm.config.ThemeSettings;
import com.telbenex.common.utils.AppUtils;
import com.telbenex.common.utils.NetUtils;
import com.telbenex.common.utils.PathUtils;
import com.telbenex.launcher.cmbase.utils.AppInitializer;
import com.telbenex.launcher.cmbase.utils.ChannelUtils;
import com.telbenex.launcher.notify.ThemeAlarmReceiver;
import com.telbenex.launcher.theme.service.ThemeServiceBinder;
import com.telbenex.launcher.theme.base.stats.StatsReporter;
import com.telbenex.launcher.theme.base.view.HighlightTextView;
import com.telbenex.launcher.theme.base.view.InstallDialog;
import com.telbenex.launcher.theme.base.view.LoadingDialog;
import com.telbenex.launcher.theme.base.view.OnThemeControlListener;
import com.telbenex.launcher.theme.base.view.QuitDialog;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.telbenex.launcher.theme.base.view.ButtonDialog;
import com.telbenex.launcher.theme.base.view.share.ShareDialog;
import com.telbenex.launcher.theme.base.view.share.ShareIntentFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Subclasses supply the channel, the theme key and the theme list. The activity is the click
 * listener for the theme control, both quit-dialog buttons and the tagged preview thumbnails, and
 * the OnThemeControlListener for the install dialog.
 */
public abstract class ThemeBaseActivity extends Activity implements View.OnClickListener, OnThemeControlListener {
    /**
     * Three uses: the preferred service host in getLauncherStatus, the package whose version is
     * checked, and the explicit target of the home intents.
     */
    public static final String LAUNCHER_PACKAGE = "com.telbenex.launcher";

    /**
     * The same action string is used to query services in getLauncherStatus and to bind in
     * bindManagerService, so both find the same components.
     */
    private static final String MANAGER_SERVICE_ACTION = "android.service.theme.ManagerService";

    private static final String SHARE_URL = "https://share.example/theme";

    private static final String SAMSUNG_CHANNEL = "ibd_apk_samsung";
    private static final String OPERA_CHANNEL = "ibd_apk_opera";
    private static final String SAMSUNG_APK_URL = "https://downloads.example/launcher/apk/launcher-10035.apk";
    private static final String OPERA_APK_URL = "https://downloads.example/launcher/apk/launcher-10034.apk";
    private static final String DEFAULT_APK_URL = "https://downloads.example/launcher/apk/launcher-10033.apk";

    /**
     * The URL ends in an encoded referrer prefix. buildPlayStoreUrl appends the theme_id string
     * resource, so that id becomes the utm_source value.
     */
    private static String PLAY_STORE_URL =
            "https://play.google.com/store/apps/details?id=com.telbenex.launcher&referrer=utm_source%3D";
    private static final String LOCKER_PACKAGE = "com.cmcm.locker";
    private static final String WALLPAPER_MARKET_PACKAGE = "com.telbenex.wallpaper.market";

    private static final String TAG = "ThemeBaseActivity";

    private static final String THEME_URL_BY_PACKAGE = "http://api.example/Theme/getUrlByPackage?package=";

    private static final String PREF_SHARE_IMG_URL = "pref_share_img_url";
    private static final String PREF_LAUNCHED = "pref_launched";
    /**
     * getLauncherStatus checks the two thresholds in order. A versionCode of 10000 gives
     * NeedUpdate. A versionCode of 20000 gives BigThemeNeedUpdate when big themes are enabled,
     * otherwise CanApply.
     */
    private static final int BIG_THEME_VERSION_CODE = 50000;
    private static final int MIN_LAUNCHER_VERSION_CODE = 11901;

    private QuitDialog quitDialog;
    private InstallDialog installDialog;

    /**
     * Package-private so collaborators in this package can set it. onClick treats a non-null value
     * as a ready service and starts the download; null makes it bind again.
     */
    ThemeServiceBinder themeService;
    private ManagerServiceConnection serviceConnection =
            new ManagerServiceConnection(this);
    /**
     * Set only after bindService has been called. onDestroy unbinds only when it is true, so a
     * skipped bind is never unbound.
     */
    private boolean serviceBound;

    private PreviewImageView previewView;

    /**
     * Tracks the latest preview task so loadPreview and cancelLoadTask can cancel it before it is
     * replaced.
     */
    private PreviewLoadTask loadTask;

    /**
     * Lets the quit dialog appear at most once. It is cleared after the dialog is shown and after
     * any theme-control click, so later back presses go straight home.
     */
    private boolean quitDialogEnabled = true;

    /**
     * Created during construction, so it is tied to the main thread's looper.
     */
    Handler handler = new ThemeHandler(this);

    private static final boolean DEBUG_FLAG = false;

    private ThemeAlarmReceiver alarmReceiver = new ThemeAlarmReceiver();

    private PackageChangeReceiver packageReceiver;

    private static final String FROM_CML_THEME_EXTRA = "from_cml_theme";
    private static final String FROM_CML_EXTRA = "from_cml";

    /**
     * Both flags are read from the launch intent in onCreate. fromCml suppresses returnToHome;
     * fromCmlTheme suppresses the quit dialog and changes the reported inlet.
     */
    private boolean fromCml = false;
    private boolean fromCmlTheme = false;

    LoadingDialog loadingDialog;
    /** count time out for download */
    Timer timer;
    /**
     * How long downloadTheme waits before TimeoutTask fires.
     */
    private static final long TIMEOUT_MS = 60000;

    private static final int SECOND_CODE = 2;

    private static final String MOVE_TO_DEFAULT_EXTRA = "Theme_moveToDefault";

    private static final int DEFAULT_STATE = 0;

    /**
     * Raw list from loadThemeList. PreviewImageView receives it together with the tapped index.
     */
    private List themeList;

    /**
     * Set as a side effect of getLauncherStatus. bindManagerService returns early while it is
     * null, so the status check must run before binding.
     */
    private String targetPackage;

    /**
     * These defaults stay in effect until updateScreenSize runs. Values are always stored in
     * portrait terms.
     */
    private static int screenWidth = 480;
    private static int screenHeight = 800;

    private FrameLayout container;
    protected ThemeDetail themeDetail;

    String pendingPackage;

    /**
     * Static so code outside the activity can reach a context through getAppContext after the
     * first onCreate.
     */
    static Context appContext = null;
    private static Application appRef = null;

	private static String channel = null;

	private static String themeKey = null;

    /**
     * Called once per onCreate. The result is published through getThemeKey.
     */
    protected abstract String resolveThemeKey();

    /**
     * 设置ContentView界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any static field is filled, so collaborators set up by AppInitializer are
        // ready for the rest of onCreate.
        super.onCreate(savedInstanceState);

        AppInitializer.init();

        appContext = getApplicationContext();
        appRef = this.getApplication();
	    // channel and themeKey are static, so getChannel and getThemeKey return whatever the most
	    // recent onCreate resolved.
	    channel = resolveChannel();
        themeKey = resolveThemeKey();
        // Layout flags let the content extend under the system bars; setFullScreen then hides the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setFullScreen(true);

        Intent intent = getIntent();
        fromCml = intent.getBooleanExtra(FROM_CML_EXTRA, false);
        fromCmlTheme = intent.getBooleanExtra(FROM_CML_THEME_EXTRA, false);

        setContentView(R.layout.theme_main_activity);
        // Must run after setContentView so the window manager and configuration reflect this
        // activity before the views read the screen size.
        ThemeBaseActivity.updateScreenSize(this);

        // A null list ends the activity before any view is looked up. No receiver is registered
        // and no service is bound on that path, so onDestroy has nothing to release.
        themeList = loadThemeList();
        if (themeList == null) {
            finish();
            return;
        }
        themeDetail = this.findViewById(R.id.theme_detail);
        container = this.findViewById(R.id.container);

        themeDetail.setIsAutoApply(true);
        themeDetail.setOnThemeClickListener(this);
        // Must come before bindManagerService because this call is what sets targetPackage.
        LauncherStatus status = getLauncherStatus();
        boolean installLocker = isLockerInstalled();
        boolean installHD = isWallpaperMarketInstalled();
        bindManagerService();

        // report show
        StatsReporter.report(false, "beautify_theme_detail",
                "click", "0",
                "inlet", "2",
                "context", "1"
                );

        // The flag is read before it is written. The first open therefore reports action "1" and
        // every later open reports "2".
        boolean launched = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_LAUNCHED,false);

        if( launched == false ){
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_LAUNCHED, true).apply();
        }

        //大图
        int contactsPreviewId = PathUtils.getResourceId(this, "contacts_preview", "drawable");
        int lockerPreviewId = PathUtils.getResourceId(this, "lockscreen_new_preview", "drawable");
        int bigTheme = 0;
        // Classifies the bundled previews. Both contacts and lock-screen previews give 1, contacts
        // only gives 3, lock screen only gives 2, and neither leaves 0. getResourceId returning 0
        // counts as absent.
        if(contactsPreviewId > 0 && lockerPreviewId > 0){
            bigTheme = 1;
        } else if(contactsPreviewId > 0 && lockerPreviewId <= 0){
            bigTheme = 3;
        }else if(contactsPreviewId <= 0 && lockerPreviewId > 0){
            bigTheme = 2;
        }

        StatsReporter.report(true, "beautify_theme_open",
                "action", (launched ? "2" : "1"),
                "inlet", (fromCmlTheme ? "1" : "2"),
                "cmlinstalled", (status == LauncherStatus.UnInstall ? "0" : "1"),
                "lockerinstalled", (installLocker ? "1" : "0"),
                "context", "1",
                "hdinstalled", (installHD ? "1" : "0"),
                "bigtheme", "" + bigTheme
                );
        themeDetail.setLauncherStatus(status);
        // May pass null when the package has no blur_wallpaper drawable.
        themeDetail.setBlurBackground(this.getBlurBackground());

        // Kept in a field so onDestroy can unregister the same instance.
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI. Without this scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);

        Intent alarmIntent = alarmReceiver.getAlarmIntent(this);
        long now = System.currentTimeMillis();
        // The first alarm fires half an hour from now and then repeats every day.
        long time = now + AlarmManager.INTERVAL_HALF_HOUR;
        alarmReceiver.schedule(this, alarmIntent, time, AlarmManager.INTERVAL_DAY);
    }

    @Override
    protected void onDestroy() {
        if( serviceBound ){
            // Unbinds through the application context, the same context bindManagerService bound
            // with; the two must match for the unbind to apply.
            this.getApplicationContext().unbindService(serviceConnection);
        }

        // Closes any dialog still showing so none outlives the activity window.
        dismissSafely(loadingDialog);
        dismissSafely(quitDialog);
        dismissSafely(installDialog);

        // Null when onCreate returned early, in which case nothing was registered.
        if( packageReceiver != null ){
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // themeDetail stays null if onCreate finished early, so lifecycle forwarding is guarded.
        if( themeDetail != null ){
            themeDetail.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {

        if( themeDetail != null ){
            themeDetail.onStop();
        }
        super.onStop();
    }

    /**
     * Runs the task on a new plain thread. The previous task is only cancelled, not joined, and
     * the thread itself is not kept.
     */
    public void loadPreview(String url){
        if( loadTask != null ){
            loadTask.cancel();
        }

        loadTask = new PreviewLoadTask(this, url);
        Thread t = new Thread( loadTask );
        t.start();
    }

    /**
     * true adds FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN. false only adds
     * FLAG_FORCE_NOT_FULLSCREEN and leaves FLAG_FULLSCREEN as it was.
     */
    public void setFullScreen(boolean flag) {
        if (flag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    protected abstract String resolveChannel();

    public void refreshThemeDetail() {
        // Throws if themeDetail is null, which happens when onCreate finished early.
        themeDetail.refresh();
    }

    public boolean isFromCmlTheme() {
        return fromCmlTheme;
    }

    protected abstract List loadThemeList();

    public Drawable getBlurBackground() {
        // Looks the drawable up by name in this theme's own package. An id of 0 means absent, and
        // the method returns null.
        int id = this.getResources().getIdentifier("blur_wallpaper", "drawable", this.getPackageName());
        if (id == 0) {
            return null;
        }
        return this.getResources().getDrawable(id);
    }

    /**
     * In landscape the axes are swapped so width is always the short side. For example, a 1280x720
     * landscape display stores width 720 and height 1280.
     */
    public static void updateScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        } else {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    /**
     * Asks the server for this package's image URL. A null response, malformed JSON or a missing
     * image_url key all yield null.
     */
    private String fetchImageUrl() {
        String content = NetUtils.get(THEME_URL_BY_PACKAGE + this.getPackageName());
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return jsonObject.getString("image_url");
            } catch (Exception e) {
            }
        }
        return null;
    }

    // ----------------------- common functions -----------

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        float f = dp * m.density + 0.5f; // 4舍5入
        return (int) f;
    }

    /**
     * Hook subclasses may override; here it always allows applying.
     */
    protected boolean isThemeApplyEnabled() {
        return true;
    }

    public boolean isLauncherInstalled() {
        // Every status except UnInstall counts as installed, NeedUpdate included. Each call
        // queries the package manager again and may update targetPackage.
        return getLauncherStatus() != LauncherStatus.UnInstall;
    }

    public static String buildPlayStoreUrl(Context context){
        // Reads the theme_id string from the given context's own package and appends it to the
        // store URL as the referrer value.
        int id = context.getResources().getIdentifier("theme_id", "string", context.getPackageName());
        String themeId = context.getResources().getString(id);
        return PLAY_STORE_URL + themeId;
    }

    /**
     * Downloads the given url into the file.
     *
     * @return true if the content was written completely
     */
    public static boolean downloadFile(String url, File file) {
        FileOutputStream out = null;
        InputStream in = null;
        // Becomes true only once the copy loop has reached end of stream. Any exception leaves it
        // false. A partly written file stays on disk, so the return value is the only sign of
        // completeness.
        boolean result = false;
        // Parent directories are created only when the target file does not exist yet.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            HttpGet get = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();
            in = client.execute(get).getEntity().getContent();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1028];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed separately, and close errors are ignored, so one failure does
            // not stop the other close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private File getPreviewFile() {
        // Named after this package, so each theme package writes its own preview file in the
        // shared preview directory.
        return new File(PathUtils.getPreviewDir(this), getPackageName() + ".preview.jpg");
    }

    private boolean isSameFile(String path1,String path2){
        // Only a compareFiles result of 0 counts as a match. The arguments are passed to
        // compareFiles in reverse order.
        if(NetUtils.compareFiles(path2,path1)==0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The URL is cached in preferences. On first use it is fetched from the server and stored with
     * commit, so the write completes before the comparison. Returns true only when the cached URL
     * matches; otherwise it writes the bundled preview if no file exists yet and returns false.
     */
    private boolean ensurePreviewImage(String url) {
        String oldUrl = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SHARE_IMG_URL, null);
        if (oldUrl == null) {
            // fetch the image url from the server
            oldUrl = this.fetchImageUrl();
            if (oldUrl != null) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(PREF_SHARE_IMG_URL, oldUrl).commit();
            }
        }

        if ((oldUrl != null) && (isSameFile(url, oldUrl))) {
            // already saved
            return true;
        }

        File file = this.getPreviewFile();
        if (!file.exists()) {
            savePreviewImage(file);
        }
        return false;
    }

    private void savePreviewImage(File file) {
        // Copies the raw bytes of the launcher_preview1 drawable. Nothing is written when that
        // resource is missing.
        int id = this.getResources().getIdentifier("launcher_preview1", "drawable", this.getPackageName());
        if (id > 0) {
            InputStream in = this.getResources().openRawResource(id);
            NetUtils.writeStream(file.getAbsolutePath(), in);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Does nothing for a null or hidden dialog, and ignores any exception dismiss throws, so
     * teardown paths can call it freely.
     */
    private void dismissSafely(Dialog dialog) {
        if ((dialog != null) && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private boolean isLauncherVersionAtLeast(int versionCode) {
        // A missing launcher package throws NameNotFoundException, which is caught, so the result
        // is false rather than an error.
        boolean atLeast = false;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
            if (info.versionCode >= versionCode) {
                atLeast = true;
            }
        } catch (Exception e) {
        }
        return atLeast;
    }

    /**
     * Returns false only when no activity can handle the URL.
     */
    private boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * First targets the Play Store app by package. If that start throws, it falls back to a direct
     * install or download. Returns false for null arguments or when ApkInstaller.install reports
     * failure; every other path returns true.
     */
    private boolean openMarketOrDownload(Context context, String url, boolean notInstalled) {
        if(context == null || url == null){
            return false;
        }
        boolean result = true;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the store package makes the start throw when that app is
        // missing, which is what triggers the fallback branch.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);

            // report
            StatsReporter.report(false, "beautify_theme_detail",
                    "click", notInstalled ? "8" : "6",
                    "inlet", "2",
                    "context", "1"
                    );

        } catch (Exception e) {
            // The channel is consulted only when ChannelUtils reports one is available. An unknown
            // or missing channel keeps DEFAULT_APK_URL.
            String cId = null;
            if(ChannelUtils.isChannelAvailable()){
                cId = ChannelUtils.getChannel(context);
            }
            String downloadUrl = DEFAULT_APK_URL;
            if (OPERA_CHANNEL.equals(cId)) {
                downloadUrl = OPERA_APK_URL;
            } else if (SAMSUNG_CHANNEL.equals(cId)) {
                downloadUrl = SAMSUNG_APK_URL;
            }

            // With the store package present, ApkInstaller takes over and its result is returned.
            // Otherwise the channel URL chosen above is handed to loadPreview.
            if( AppUtils.isAppInstalled(this, AppUtils.getPlayStorePackage()) == true ){
                result = ApkInstaller.install(this);

                StatsReporter.report(false, "beautify_theme_detail",
                        "click", "12",
                        "inlet", "2",
                        "context", "1"
                        );
            } else {
                loadPreview(downloadUrl);

                StatsReporter.report(false, "beautify_theme_detail",
                        "click", "11",
                        "inlet", "2",
                        "context", "1"
                        );
            }
        }
        return result;
    }

    // ----------------------------------------------------------------------------

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    private void restartDownload() {
        // Any existing loading dialog is dismissed first so only one is shown. The channel is
        // resolved again through the subclass instead of reading the static field.
        dismissSafely(loadingDialog);
        loadingDialog = new LoadingDialog(ThemeBaseActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        downloadTheme(resolveChannel());
    }

    private void shareTheme(String pickType) {
        // The share URL is appended to the localized message text, so the link travels inside the
        // message body.
        Intent shareIntent = ShareIntentFactory.createShareIntent(null,
                pickType,
                getString(R.string.share_title),
                getString(R.string.share_theme_msg) + SHARE_URL,
                null
        );

        final ShareDialog shareDialog = new ShareDialog(this,
                shareIntent, null);

        shareDialog.show(this);
    }

    /**
     * 未从launcher启动时回到launcher主界面
     */
    final void returnToHome() {
        // Only runs when the screen was not opened from the launcher. setPackage limits the HOME
        // intent to the launcher, and a failed start is ignored.
        if ( !fromCml ) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Sends an extra with an empty value; only the extra's presence is signalled.
            intent.putExtra(MOVE_TO_DEFAULT_EXTRA, "");
            try {
                intent.setPackage(LAUNCHER_PACKAGE);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same HOME intent as returnToHome, but without the extra and without the fromCml check.
     */
    final void returnToLauncher() {
        //通过intent回到launcher
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            intent.setPackage(LAUNCHER_PACKAGE);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openThemeList(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://themes.example/themelist/?f=themequit"));
        // Started from the activity context, so no NEW_TASK flag is needed; a missing browser is
        // ignored.
        try {
            startActivity( intent );
        } catch (Exception e) {}
    }

    private void openPersonalization(){
        Intent intent = new Intent();
        // Explicit component in the launcher package. Any failure, including an absent launcher,
        // is caught.
        intent.setClassName(LAUNCHER_PACKAGE, "com.telbenex.launcher.wallpaper.PersonalizationActivity");
        intent.putExtra("target", 2);
        intent.putExtra("TARGET_PAGE", 1);
        intent.putExtra("inlet", "22");
        try {
            startActivity( intent );
        } catch (Exception e) {}
    }

    private boolean isLockerInstalled(){
        // The package counts as installed only when the query returns at least one match. A null
        // list or an exception both mean not installed.
        boolean result = false;
        PackageManager pm = this.getPackageManager();
        if(pm != null) {
            Intent intent = new Intent();
            intent.setPackage(LOCKER_PACKAGE);
            try {
                List<ResolveInfo> matches = this.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                if(matches != null){
                    result = (matches.size() > 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean isWallpaperMarketInstalled() {

        boolean result = false;

        PackageManager pm = this.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent();
            intent.setPackage(WALLPAPER_MARKET_PACKAGE);
            try {
                List<ResolveInfo> matches = this.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                if (matches != null) {
                    result = (matches.size() > 0);
                }

            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        return result;
    }

    final void removePreviewView(){
        // Refreshes the detail view, then removes the preview. Clearing the field afterwards makes
        // onBackPressed and isGuideShowing treat the preview as closed.
        themeDetail.refresh();
        container.removeView(previewView);
        previewView = null;
    }

    /**
     * 报告返回操作
     * @param launcherInstalled "1" if the launcher is installed, otherwise "2"
     * @param action 返回的方式
     */
    final void reportBackClick(String launcherInstalled, String action) {
        StatsReporter.report(false, "beautify_theme_back_click",
                "cminstalled", launcherInstalled, "click", action);
    }

    /**
     * 检查launcher的安装状态
     */
    final LauncherStatus getLauncherStatus() {
        PackageManager manager = this.getPackageManager();
        if (manager == null) {
            return LauncherStatus.UnInstall;
        }
        // check if the Launcher is installed
        Intent intent = new Intent(MANAGER_SERVICE_ACTION);
        List<ResolveInfo> themeServices = null;
        try {
            themeServices = this.getPackageManager().queryIntentServices(intent, PackageManager.GET_SERVICES);

        } catch (Exception e) {

            e.printStackTrace();
        }
        if (themeServices != null) {
            // The official launcher wins and stops the loop; otherwise the last other non-empty
            // package seen is kept. For example, [A, launcher, B] picks the launcher and [A, B]
            // picks B.
            for (ResolveInfo resolveInfo : themeServices) {
                if ((resolveInfo != null) && (resolveInfo.serviceInfo != null)) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        if (LAUNCHER_PACKAGE.equals(packageName)) {
                            // the official Launcher has the highest priority
                            targetPackage = LAUNCHER_PACKAGE;
                            break;
                        } else {
                            // others just pick up one
                            targetPackage = packageName;
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(targetPackage)) {
            // use target package to detect if Launcher is installed
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(targetPackage, 0);
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                // The minimum-version check comes first, so an old launcher reports NeedUpdate
                // even when big themes are enabled.
                if (packageInfo.versionCode < MIN_LAUNCHER_VERSION_CODE) {
                    return LauncherStatus.NeedUpdate;
                }
                if (!DEBUG_FLAG
                        && ThemeSettings.getInstance(this).isBigThemeEnabled()
                        && (packageInfo.versionCode < BIG_THEME_VERSION_CODE)) {
                    return LauncherStatus.BigThemeNeedUpdate;
                }
                return LauncherStatus.CanApply;
            }
        }
        return LauncherStatus.UnInstall;
    }

    private void showLoadingDialog() {
        // Replaces the field without dismissing an existing dialog; dismissLoadingDialog closes
        // the one currently referenced.
        loadingDialog = new LoadingDialog(ThemeBaseActivity.this);
        loadingDialog.setMessage("");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    void dismissLoadingDialog() {
        // Nulling the field after dismiss keeps a second call from dismissing the same dialog
        // again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The uninstall flag selects the reported code, the message text and the button label. If
     * inflation or setup throws, the error is swallowed and the dialog is still shown.
     */
    private void showGuideDialog(final boolean uninstall) {
        // report show
        StatsReporter.report(false, "beautify_theme_detail",
                "click", uninstall ? "7" : "5",
                "inlet", "2",
                "context", "1"
                );

        final ButtonDialog buttonDialog = new ButtonDialog(ThemeBaseActivity.this);

        final GuideInstallListener installListener = new GuideInstallListener(this, uninstall, buttonDialog);

        try {
            View customView = LayoutInflater.from(this).inflate(R.layout.launcher_guide_install_layout, null);
            TextView guideTitle = customView.findViewById(R.id.guide_word_title);
            guideTitle.getPaint().setFakeBoldText(true);

            String words = getString(uninstall ? R.string.laucher_guide_uninstall_word : R.string.laucher_guide_content_word);
            try {
                String regex = "\n";
                // Strips every newline so the message shows as one paragraph.
                Pattern p = Pattern.compile(regex);
                Matcher matcher = p.matcher(words);
                words = matcher.replaceAll("");
            } catch (Exception e){}
            TextView contentTextView = customView.findViewById(R.id.guide_word_content);
            contentTextView.setText(words);

            buttonDialog.setButton(
                    customView,
                    uninstall ? R.string.launcher_guide_install : R.string.theme_detail_btn_update,
                    Dialog.BUTTON_POSITIVE, installListener, null);
        } catch (Throwable ex) {
        }
        buttonDialog.show();
    }

    /**
     * Reports the start, launches DownloadTask with its callback, then arms a one-shot Timer.
     * TimeoutTask runs after TIMEOUT_MS unless other code cancels the timer. Each call replaces
     * the timer field.
     */
    private void downloadTheme(String channel) {
        // report the start download here
        StatsReporter.report(false, "beautify_theme_detail",
                "click", "2",
                "inlet", "2",
                "context", "1"
                );

        // start download and wait
        DownloadCallback callback = new DownloadCallback(ThemeBaseActivity.this);
        DownloadTask task = new DownloadTask(ThemeBaseActivity.this, channel, callback);
        task.execute();

        timer = new Timer();
        timer.schedule(new TimeoutTask(ThemeBaseActivity.this), TIMEOUT_MS);
    }

    // -------------------- interface's implementations -----------------------

    public static void setAppContext(Context ctx) {
        // Overrides the context captured in onCreate for later getAppContext callers.
        appContext = ctx;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getAppInstance() {
        return appRef;
    }

    @Override
    public void onBackPressed(){
        // Back closes an open preview first. Next it shows the quit dialog once, unless the screen
        // was opened from the launcher theme entry. In every other case it reports, returns home
        // and finishes.
        if( previewView != null ){
            removePreviewView();
        } else if( quitDialogEnabled && !fromCmlTheme ) {

            // report the control click
            reportBackClick(isLauncherInstalled() ? "1" : "2", "1");

            Drawable background = this.getResources().getDrawable(R.drawable.theme_quit_dialog_img);
            quitDialog = new QuitDialog(ThemeBaseActivity.this);
            quitDialog.setContentView(R.layout.custom_alert_dialog);
            quitDialog.setCanceledOnTouchOutside(false);
            quitDialog.findViewById(R.id.btn_negative).setOnClickListener(this);
            quitDialog.findViewById(R.id.btn_positive).setOnClickListener(this);
            quitDialog.setOnKeyListener( new BackKeyListener(this) );

            // The header is scaled to 90% of the screen width while keeping the drawable's aspect
            // ratio. For example, a 600x300 image on a 1080 px screen gives width 972 and height
            // 300*972/600 = 486.
            int backgroundWidth = background.getIntrinsicWidth();
            int backgroundHeight = background.getIntrinsicHeight();
            float ratio = 0.9f;
            int width = (int) (ratio * this.getResources().getDisplayMetrics().widthPixels);
            int height = backgroundHeight * width / backgroundWidth;

            View headView = quitDialog.findViewById(R.id.header_layout);

            ViewGroup.LayoutParams params = headView.getLayoutParams();
            params.width = width;
            params.height = height;
            headView.setLayoutParams(params);

            quitDialog.show();

            // report show the dialog
            StatsReporter.report(false, "beautify_theme_detail",
                    "click", "15",
                    "inlet", "2",
                    "context", "1"
                    );

            // The next back press skips the dialog and takes the else branch.
            quitDialogEnabled = false;
        } else {
            // report the control click
            reportBackClick(isLauncherInstalled() ? "1" : "2", "3");

            returnToHome();

            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.theme_controll ){
            // Re-queries the status on every click, so a launcher installed or updated since
            // onCreate is picked up.
            LauncherStatus status = getLauncherStatus();
            if (status == LauncherStatus.BigThemeNeedUpdate) {
                showInstallDialog();
            } else if (status == LauncherStatus.CanApply) {
                ((HighlightTextView) v).highlight();

                // With a live service the download starts at once. Otherwise the connection is
                // prepared and the bind retried; bindManagerService returns early if no target
                // package is known.
                if (themeService != null) {
                    restartDownload();
                } else {
                    serviceConnection.ensureBound();
                    bindManagerService();
                }
            } else{
                // NeedUpdate and UnInstall both reach here; only the reported code differs between
                // them.
                boolean notInstall = status == LauncherStatus.UnInstall;

                openMarketOrDownload(this,  buildPlayStoreUrl(this), notInstall);
            }

            // After any theme-control click, back no longer shows the quit dialog.
            quitDialogEnabled = false;
        } else if( v.getId() == R.id.btn_negative ){
            // report negative
            StatsReporter.report(
                    false, "beautify_theme_detail",
                    "click", "17",
                    "inlet", "2",
                    "context", "1"
                    );


            dismissSafely(quitDialog);
            returnToHome();
            finish();
        } else if( v.getId() == R.id.btn_positive ){
            // report positive
            StatsReporter.report(
                    false, "beautify_theme_detail",
                    "click", "16",
                    "inlet", "2",
                    "context", "1"
                    );


            LauncherStatus status = getLauncherStatus();
            // A launcher that can apply or only needs an update opens its personalization screen;
            // otherwise the web theme list opens.
            if(status == LauncherStatus.CanApply || status == LauncherStatus.NeedUpdate){
                openPersonalization();
            } else{
                openThemeList();
            }

            dismissSafely(quitDialog);
            finish();
        } else {
            // Preview thumbnails carry their Integer index as the view tag. Views without a tag
            // are ignored.
            Object tag = v.getTag();
            if (tag != null) {
                // report the ad picture
                StatsReporter.report(
                        false, "beautify_theme_detail",
                        "click", "4",
                        "inlet", "2",
                        "context", "1"
                        );

                int index = (Integer) tag;
                previewView = new PreviewImageView(this);
                previewView.setImages(index, themeList);
                previewView.setImageClickLinstener(new PreviewClickListener(this));
                // Resets the detail view before the preview is added on top of it in the
                // container.
                themeDetail.reset();
                container.addView(previewView);
            }
        }
    }

    private void bindManagerService() {
        // Skips binding when no package hosts the service, leaving serviceBound false.
        if (targetPackage == null) {
            // no launcher's service was found, so an implicit bind would find none either
            return;
        }
        Intent intent = new Intent(MANAGER_SERVICE_ACTION);
        intent.setPackage(targetPackage);
        // Binds through the application context so the binding is not tied to this activity's
        // window; onDestroy unbinds it.
        this.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    protected void resetDetail(){
        themeDetail.reset();
    }

    @Override
    public void onInstall() {
        // Goes to the store listing; the reported code is the one used for an installed launcher.
        openMarketOrDownload(this, buildPlayStoreUrl(this), false);
    }

    public boolean isGuideShowing() {
        // True while a preview is open, which is the same condition onBackPressed checks first.
        return previewView != null;
    }

	public static String getChannel(){
		return channel;
	}

    public static String getThemeKey(){
        return themeKey;
    }

    /**
     * Shows a non-cancellable install dialog with this activity as its listener, then calls
     * setInstallDialogShown with false.
     */
    private void showInstallDialog() {
        installDialog = new InstallDialog(ThemeBaseActivity.this);
        installDialog.setListener(this);
        installDialog.setCanceledOnTouchOutside(false);
        installDialog.show();

        ThemeSettings.getInstance(this).setInstallDialogShown(false);
    }
}
