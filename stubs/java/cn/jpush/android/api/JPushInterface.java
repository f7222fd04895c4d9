// Stand-in for the JPush push service SDK's entry point (cn.jpush.android.api.JPushInterface).
// init registers the device; alias operations report their outcome to the app's receivers
// as the service does, by a broadcast restricted to the app's package.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(context.getPackageName()));
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        reportAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        reportAlias(context, sequence, null);
    }

    private static void reportAlias(Context context, int sequence, String alias) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(context.getPackageName())
                .putExtra("sequence", sequence)
                .putExtra("alias", alias)
                .putExtra("errorCode", 0));
    }
}
