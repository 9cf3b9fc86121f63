/*
 * Two static helpers: a connectivity check that returns a small code, and a back-press handler
 * that finishes the activity only on a second press within two seconds, using one static timestamp
 * shared by every caller.
 */
package cn.drabeto.outsourcing.ailihui.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 描述:网络状态与退出
 */
public class PackageUtils {
    private static long lastBackTime;

    /**
     * 0 when there is no connected network, otherwise the network type plus one.
     */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Adding one keeps every connected type above zero, so callers only need to test for 0;
        // ConnectivityManager.TYPE_MOBILE, which is 0, becomes 1.
        return info.getType() + 1;
    }

    /**
     * The first press asks for another; a second press within two seconds finishes the activity.
     */
    public static void exitBy2Click(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by wall-clock changes. For example, presses at 5000 and
        // 6500 ms differ by 1500, which is under 2000, so the activity finishes and the stamp is
        // cleared so a later press starts over.
        if (lastBackTime != 0 && now - lastBackTime < 2000) {
            lastBackTime = 0;
            activity.finish();
        } else {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
