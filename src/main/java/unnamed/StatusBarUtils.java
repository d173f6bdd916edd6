/*
 * Status bar helpers: one returns the height through ScreenMetrics, and the others switch status
 * bar text and icons between dark and light. setStatusBarDarkMode picks a strategy by type: 0 for
 * MIUI, 1 for Flyme, anything else for the stock View flag. It returns whether that strategy ran
 * without error. The two vendor strategies reach hidden fields and methods by reflection and
 * report false when the device lacks them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕状态栏操作工具类
 * <p>
 */

public class StatusBarUtils {

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return ScreenMetrics.instance.getStatusBarHeight(context);
    }

    /**
     * 设置状态栏黑色字体图标，
     * 这个是不同手机厂商会有各自的实现办法（魅族Flyme、小米MIUI、原生系统）
     *
     * @param activity
     * @param type 0:MIUI 1:Flyme 其他:原生系统
     * @return 成功执行返回true
     */
    public static boolean setStatusBarDarkMode(Activity activity, int type, boolean dark) {
        // There is no fallback between strategies: a false result from a vendor path is returned
        // as is, so the caller must pass the right type or retry with another.
        switch (type) {
            case 0:
                return setMiuiStatusBarDarkMode(activity, dark);
            case 1:
                return setMeizuStatusBarDarkIcon(activity, dark);
            default:
                return setAndroidNativeLightStatusBar(activity, dark);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param activity 需要设置的窗口所在的Activity
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, so the receiver is null; the flags word is read
            // from this window's own layout params.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // The bit is set to request dark icons and cleared to return to light, and other
                // bits are kept; for example, setting bit 0x200 on flags 0x1 gives 0x201.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // setAttributes makes the window apply the changed flags held in lp.
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置MIUI黑色字体图标
     *
     * @param activity
     * @return 成功执行返回true
     */
    static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        boolean result = false;
        Window window = activity.getWindow();
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // Loading the class by name throws on devices that lack it; the exception is caught
            // and becomes false.
            Class miuiLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = miuiLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // This is a static field read, so the object passed as receiver is ignored.
            darkModeFlag = field.getInt(miuiLayoutParams);
            Method setExtraFlags = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.setAccessible(true);
            if (darkMode) {
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
                // passing 0 with the flag as mask clears only that bit.
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 原生系统提供的黑色字体图标模式
     *
     * @param darkMode
     * @return 成功执行返回true
     */
    static boolean setAndroidNativeLightStatusBar(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        boolean result = false;
        View decorView = window.getDecorView();
        if (decorView != null) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons on a light bar, so darkMode true
            // sets it and false clears it; every other visibility flag is kept.
            int vis = decorView.getSystemUiVisibility();
            if (darkMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // Writing only when the value changed skips a needless system UI update.
            if (decorView.getSystemUiVisibility() != vis) {
                decorView.setSystemUiVisibility(vis);
            }
            // Returns true whenever a decor view exists, whether or not the flags changed.
            result = true;
        }
        return result;
    }
}
