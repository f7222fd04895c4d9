/*
 * Receives JPush broadcasts and branches on the intent action: registration, custom-message and
 * notification arrival are only logged, with the message or alert text read from the extras. When
 * a notification is opened it starts MainActivity if WasteApplication.getActNum() returns 0, and
 * OffLineDataActivity for any other value. Any other action is logged as unhandled.
 */
package cc.quanotro.medicalwaste.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cc.quanotro.medicalwaste.MainActivity;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;

import com.mm.dss.monitor.base.LogUtils;

public class TalkReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            // Looked up on the first broadcast this receiver instance handles and then kept in the
            // field.
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息" + "-----" + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知" + "---->" + bundle.getString("cn.jpush.android.ALERT"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            int acts = WasteApplication.getActNum();
            LogUtils.LogI(TalkReceiver.class, "acts---->" + acts);
            if (acts == 0 && acts != -1){
                Intent appActIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
                // removes activities above an existing MainActivity so that it comes to the front.
                appActIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extra marking this launch as coming from an opened notification.
                appActIntent.putExtra("openMessage",true);
                context.startActivity(appActIntent);
            } else {
                Intent offLineIntent = new Intent(context, OffLineDataActivity.class);
                offLineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(offLineIntent);
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
