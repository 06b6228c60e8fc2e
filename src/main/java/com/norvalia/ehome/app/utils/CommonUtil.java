/*
 * Static helpers used across the app: device and package queries, drawable lookup by composed
 * name, count formatting, request signing, starting and stopping the two download services,
 * map-coordinate conversion, foreground checks and HTML string cleanup. Both signing methods hash
 * a fresh timestamp with APP_KEY and APP_TYPE into a token and write it into the container the
 * caller passes in. The survey download keeps its ServiceConnection and Intent in static fields,
 * so startDiaoyanDownload and stopDiaoyanDownload share that state and bind and unbind through the
 * application context.
 */
package com.norvalia.ehome.app.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.model.LatLng;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.main.service.DownloadDiaoyanService;
import com.norvalia.ehome.app.ui.main.service.DownloadService;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * 手机imei
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // getDeviceId needs the phone-state permission; without it the platform throws
        // SecurityException.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String DeviceId = tm.getDeviceId();
        return DeviceId;
    }

    /**
     * Both bounds are inclusive: for (1, 3), nextInt(3) yields 0..2, and adding 1 gives 1..3; max
     * < min makes nextInt throw IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Builds a drawable name from prefix and number, e.g. "icon" and 3 give "icon3", and looks it
     * up in the app package; getIdentifier returns 0 when no such drawable exists.
     */
    public static int getDrawableId(Context context, int num, String startWord) {
        String str = startWord + String.valueOf(num);

        Resources res = context.getResources();
        return res.getIdentifier(str, "drawable", "com.norvalia.ehome.app");
    }


    /**
     * Same lookup as getDrawableId, kept as a separate entry point.
     */
    public static int getDrawableResId(Context context, int num, String startWord) {
        String str = startWord + String.valueOf(num);

        Resources res = context.getResources();
        return res.getIdentifier(str, "drawable", "com.norvalia.ehome.app");
    }

    /**
     * Returns "" for null or empty input; non-numeric text throws NumberFormatException from
     * parseInt.
     */
    public static String formatCount(String objects) {
        String str = "";
        if (objects != null && !"".equals(objects)) {

            int i = Integer.parseInt(objects);


            // Only counts above 100000 are shortened: 105000 gives "10.5万", while 159999 gives
            // "15万" because i / 10000 is integer division; 100000 and below print as plain digits.
            if (i > 100000) {
                if (i / 10000 > 10) {
                    str = String.format("%d万", i / 10000);
                } else {
                    double k = (i / 10000.0);
                    str = String.format("%.1f万", k);
                }


            } else {
                str = String.valueOf(i);
            }
        }

        return str;
    }

    /**
     * Secret mixed into every token hash together with APP_TYPE and the timestamp.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_TYPE = "android";

    /**
     * Mutates the caller's JSONObject by adding appId, time and token, then encrypts the whole
     * JSON text and URL-encodes it as UTF-8 so it can travel in a query string.
     */
    public static String buildSignedJson(JSONObject jsonObject) throws Exception {
        String time = DateUtils.currentDateTimeMillis();
        String token = HashUtils.digestHex(time + APP_KEY + APP_TYPE);

        jsonObject.put("appId", APP_TYPE);
        jsonObject.put("time", time);
        jsonObject.put("token", token);

        AppLogger.error("-------------", "json:" + jsonObject.toString());

        String t = TokenCrypto.encryptToken(jsonObject.toString());
        String s = URLEncoder.encode(t, "utf-8");
        return s;
    }

    /**
     * Signs a form-style parameter table in place and returns the same instance; apptype goes in
     * as the integer 3, not the string APP_TYPE, and the timestamp comes from the compact format
     * rather than the one buildSignedJson uses.
     */
    public static Hashtable addSignParams(Hashtable param){
        String time = DateUtils.currentCompactTimestamp();
        String token = HashUtils.digestHex(time + APP_KEY + APP_TYPE);
        param.put("apptype", 3);
        param.put("time", time);
        param.put("token", token);

        AppLogger.error("-------------", "json:" + param.toString());

        return param;
    }

    /**
     * 开启服务 下载
     *
     * @param context
     * @param
     */
    public static void startDownload(final Context context, ArrayList<String> list) {
        // One-shot connection: once connected it starts the download through the binder and
        // unbinds itself, so each call creates and releases its own binding.
        ServiceConnection conn = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                // UI界面关闭，Activity和Service连接断开时调用该方法

            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // UI界面已经进入，Activity和Service已连接时调用该方法
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                // 调用Service里面的方法 下载
                binder.startDownload();
                context.unbindService(this);
            }
        };

        Intent intent = new Intent(context, DownloadService.class);

        intent.putStringArrayListExtra("download_url", list);

        // startService comes before bindService so the service keeps running after the connection
        // unbinds itself in onServiceConnected.
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Live connection for the survey download service; non-null means a binding is held that
     * stopDiaoyanDownload must release.
     */
    private static ServiceConnection diaoyanConnection;
    /**
     * Intent that started the survey service, kept so stopService can target the same component.
     */
    private static Intent diaoyanIntent;

    public static void startDiaoyanDownload(Context context, ArrayList<String> list) {
        // Drops the previous binding before replacing the field, so at most one connection to the
        // service is held at a time.
        if (diaoyanConnection != null) {
            context.getApplicationContext().unbindService(diaoyanConnection);
        }
        diaoyanConnection = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                // UI界面关闭，Activity和Service连接断开时调用该方法
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // UI界面已经进入，Activity和Service已连接时调用该方法
                DownloadDiaoyanService.DownloadBinder binder = (DownloadDiaoyanService.DownloadBinder) service;
                // 调用Service里面的方法 下载
                binder.startDownload();
            }
        };

        diaoyanIntent = new Intent(context, DownloadDiaoyanService.class);

        diaoyanIntent.putStringArrayListExtra("download_url", list);

        context.startService(diaoyanIntent);
        // Binding goes through the application context so it outlives the calling screen; the
        // unbind calls must use that same context, or the platform reports the connection as not
        // registered.
        context.getApplicationContext().bindService(diaoyanIntent, diaoyanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing unless a survey download was started; it unbinds, stops the service and clears
     * both fields so a later start begins fresh.
     */
    public static void stopDiaoyanDownload(Context mContext){
        if(diaoyanConnection != null && diaoyanIntent != null){
            mContext.getApplicationContext().unbindService(diaoyanConnection);
            mContext.stopService(diaoyanIntent);
            diaoyanConnection = null;
            diaoyanIntent = null;
        }
    }

    /**
     * A null LatLng becomes {0.0, 0.0}, so a round trip through arrayToLatLng yields a point at
     * (0, 0) rather than null.
     */
    public static double[] latLngToArray(LatLng latLng){
        return latLng != null ? new double[]{latLng.latitude, latLng.longitude} : new double[2];
    }

    /**
     * Accepts only a two-element array in {latitude, longitude} order; any other length or null
     * gives null.
     */
    public static LatLng arrayToLatLng(double[] doubles){
        return doubles != null && doubles.length == 2 ? new LatLng(doubles[0], doubles[1]) : null;
    }

    /**
     * [判断应用是否安装]
     *
     * @param context
     *            [上下文对象]
     * @param uri
     *            [包名]
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String uri) {
        if(uri == null || "".equals(uri))
            return false;

        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // so those count as installed here.
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Reads the package name from an APK file on disk without installing it; returns null when the
     * archive cannot be parsed.
     */
    public static String getArchivePackageName(Context context, String apkPath){
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return info != null ? info.applicationInfo.packageName : null;
    }

    /**
     * Creates a fresh AssetManager, adds the archive path to it through reflection, and wraps it
     * with the host's display metrics and configuration so resource qualifiers resolve as they do
     * for the app; any failure returns null.
     */
    public static Resources loadExternalResources(Context context, String archPath){
        Resources resources = null;
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, archPath);

            Resources superRes = context.getResources();
            resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources;
    }

    /**
     * Loads the archive's generated drawable class with a DexClassLoader whose optimized output
     * goes to the app-private "dex" directory, then reads the named static int field; 0 means the
     * class or field was not found.
     */
    public static int getResourceIdFromDex(Context context, String archPath, String packageName, String resName){
        int id = 0;
        try{
            File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);

            DexClassLoader dcl = new DexClassLoader(archPath, dexOutputDir.getPath(), null,
                    ClassLoader.getSystemClassLoader());

            Class<?> loadClass = dcl.loadClass(packageName + ".R$drawable");
            Field field = loadClass.getDeclaredField(resName);
            // For a static field the object argument of getInt is ignored, so any value works
            // here.
            id = field.getInt(R.drawable.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 判断服务是否开启
     * @return
     */
    public static boolean isServiceRunning(Context ctx, String name){
        // Only the first 30 running services are inspected, and name must be the fully qualified
        // class name to match.
        ActivityManager myManager = (ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        boolean isWork = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(name)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


    /**
     * 判断字符串中是否含有emoji
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {

        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";

        Pattern emoji = Pattern.compile(reg, Pattern.UNICODE_CASE |
                Pattern.CASE_INSENSITIVE);

        // find() succeeds on the first match anywhere in the string, not only when the whole
        // string matches.
        Matcher emojiMatcher = emoji.matcher(source);

        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }


    /**
     * 判断聊天页面是否在栈顶
     *
     * @param context
     * @return
     */
    public static boolean isChatActivityTop(Context context) {
        boolean  flag = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is examined; true requires both this app's package and the
        // exact chat activity class at its top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.size() > 0) {
           ComponentName componentName = tasks.get(0).topActivity;

            if("com.norvalia.ehome.app".equals(componentName.getPackageName())) {
                String clsName = componentName.getClassName();
                String activityName = "com.norvalia.ehome.app.chat.activity.ChatActivity";
                if(clsName.equals(activityName)){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * True when the top activity of the most recent task belongs to this app's package.
     */
    public static boolean isAppInForeground(Context context) {
        boolean  flag = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.size() > 0) {
            ComponentName componentName = tasks.get(0).topActivity;
            String pkgName = componentName.getPackageName();
            if("com.norvalia.ehome.app".equals(pkgName)) {
                return true;
            }
        }
        return flag;
    }

    /**
     * albums is a list joined by "~`~"; for "a~`~b", raw "b" gives false and raw "c" gives true.
     * Empty albums always gives true, and matching is exact and case-sensitive.
     */
    public static boolean isNotInList(String raw, String albums){
        boolean flag = true;
        if(StringUtils.isEmpty(albums)){
            return true;
        }
        String [] aids = albums.split("~`~");
        for(String s : aids){
            if(s.equals(raw)){
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Copies the names of every installed package into a list and checks membership, so the cost
     * grows with the number of installed packages.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        int flags = 0;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(flags);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    //过滤html标签
    public static String stripHtml(String html){
        String text = html;
        // Null input gives an empty string rather than null.
        if(html==null){
            return "";
        }
        try{
            // Removes everything from '<' to the next '>' and leaves entities alone, e.g.
            // "<p>a&amp;b</p>" becomes "a&amp;b". On an exception the input is returned unchanged.
            text = Pattern.compile("<[^>]+>",Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("");
        }catch(Exception e){
            e.printStackTrace();
            AppLogger.error("html2Text", e.getMessage());
        }
        return text;
    }

    /**
     * Removes only '\n' and ' ': "a b\nc" becomes "abc", while tabs and '\r' stay.
     */
    public static String removeWhitespace(String raw){
        if(StringUtils.isEmpty(raw)){
            return "";
        }
        return raw.replaceAll("\n", "").replaceAll(" ", "");
    }

    public static ArrayList<String> extractImageUrls(String html){
        ArrayList<String> list = new ArrayList<>();
        // The lazy group with DOTALL stops at the first closing quote even across line breaks, and
        // it matches every src attribute, not only those of img tags.
        Pattern pattern = Pattern.compile("src=\"(.*?)\"", Pattern.DOTALL);
        final Matcher matcher = pattern.matcher(html);
        while(matcher.find()){
            // group() is the whole match, e.g. src="x.png"; substring(5) drops src=" and the next
            // line drops the closing quote, leaving x.png.
            String image = matcher.group().substring(5);
            list.add(image.substring(0, image.length()-1));
        }
        return list;
    }
}
