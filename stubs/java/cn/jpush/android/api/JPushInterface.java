package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush push SDK), written from the calls in
 * CarOSApplication and LoginActivity. Push itself is a service that is not rebuilt: init does nothing,
 * setAlias keeps the alias in the SharedPreferences file "jpush", key "alias".
 */
public class JPushInterface {

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * Unlike JPush, this starts no push service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
