package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceUtils {

    /**
     * @param currentView The view that gets the light status bar flag.
     * @param activity    The activity whose status bar is colored white.
     */
    public static void setLightStatusBar(View currentView, Activity activity) {
        // Light status bar icons need API 23. On older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR-ing the flag keeps the view's other UI flags.
            int flags = currentView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            currentView.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * @param context The {@link Context} of the application.
     * @return Always {@code true}; the installer is looked up but does not change the result.
     */
    public static boolean isInstallerAllowed(Context context) {
        boolean validInstaller;
        // The allowed installers come from two string resources.
        List<String> allowedInstallers = new ArrayList<>(
                Arrays.asList(MyApplication.appContext.getString(R.string.google), MyApplication.appContext.getString(R.string.fedbk)));

        // Check where the app is installed from.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        validInstaller = installer != null && allowedInstallers.contains(installer);
        return true;
    }

    /**
     * To vibrate the device.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) MyApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect needs API 26. Older versions use the duration-only call. Both vibrate
        // for 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }
}
