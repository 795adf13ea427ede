/*
 * Device helpers that read the Android ID, make the status bar white with dark icons, check
 * connectivity, and hash the app's signing certificate. From API 23, setLightStatusBar uses the
 * platform flags. Below that, it uses the MIUI path when isMiui finds MIUI build properties and
 * the Flyme path otherwise; both apply reflection and swallow its failures. getSignatureMd5 and
 * bytesToHex are instance methods, so callers create a DeviceUtil to use them.
 */
package app.codec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydeNia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Properties;

public class DeviceUtil
{


    public static String getAndroidId(Context context)
    {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static void setLightStatusBar(Activity activity)
    {
        // The light-status-bar flag and Activity.getColor exist only from API 23, hence the split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                Window window = activity.getWindow();
                // Translucent status must be cleared and system-bar backgrounds drawn by the
                // window, or setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(activity.getColor(R.color.white));
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN lets content extend under the status bar, and LIGHT_STATUS_BAR
                // switches its icons to dark so they show on white.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        {
            if (isMiui())
            {
                setMiuiStatusBarDark(true, activity);
            } else
            {
                setMeizuStatusBarDark(activity.getWindow(), true);
            }
        }
    }

    /**
     * 设置小米状态栏颜色
     */
    public static void setMiuiStatusBarDark(boolean dark, Activity activity)
    {
        Window mActivityWindow = activity.getWindow();
        Class<?> clazz = mActivityWindow.getClass();
        try
        {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);

            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so dark=true sets the MIUI dark-mode bit and
            // dark=false clears it without touching other extra flags.
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean isMiui()
    {
        Properties properties = new Properties();
        try
        {
            // Reads build.prop from the system root directory. An unreadable file and a load error
            // both give false, so an inaccessible file counts as not MIUI.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            if (file.canRead())
            {
                try (FileInputStream in = new FileInputStream(file)) {
                    properties.load(in);
                }
            } else
            {
                return false;
            }

        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        // Any one of the three MIUI keys is enough.
        return properties.getProperty("ro.miui.ui.version.code", null) != null
                || properties.getProperty("ro.miui.ui.version.name", null) != null
                || properties.getProperty("ro.miui.internal.storage", null) != null;
    }

    //    Flyme 状态栏字体颜色
    public static boolean setMeizuStatusBarDark(Window window, boolean dark)
    {
        boolean result = false;
        if (window != null)
        {
            try
            {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static and is read with a null target, while meizuFlags
                // belongs to each LayoutParams. The bit is OR-ed in for dark and masked out
                // otherwise, leaving other bits as they were.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark)
                {
                    value |= bit;
                } else
                {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is what makes the edited attributes take effect. True is returned
                // only after every reflective step succeeded; any exception is swallowed and false
                // returned.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e)
            {

            }
        }
        return result;
    }

    /**
     * 判断网络状态是否连接
     */
    public static boolean isNetworkConnected(Context context)
    {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null)
        {
            return false;
        } else
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            // Returns true at the first network whose state is CONNECTED. A missing manager, a
            // null list or an empty list all give false.
            if (info != null && info.length > 0)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    public final String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two lowercase digits, negative bytes included, so {0x0A,
            // (byte)0xFF} yields "0aff". A null array throws NullPointerException.
            md5str.append(String.format("%02x", bytes[i]));
        }
        return md5str.toString();
    }

    //获取接入方签名校验值
    public String getSignatureMd5(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取 包信息
        try {
            int flags = PackageManager.GET_SIGNATURES;

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Only the first signer's certificate is hashed, and the 16-byte MD5 comes back as 32
            // lowercase hex characters. Any failure, such as package not found, no signatures or
            // no MD5, returns an empty string instead.
            digest.update(packageInfo.signatures[0].toByteArray());


            return bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
