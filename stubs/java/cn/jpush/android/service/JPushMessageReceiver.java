// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver: takes the service's
// "cn.jpush.android.intent.RECEIVE_MESSAGE" broadcast and hands the alias outcome to the subclass.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
