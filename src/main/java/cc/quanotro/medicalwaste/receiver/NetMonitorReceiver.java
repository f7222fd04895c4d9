/*
 * Broadcast receiver for connectivity changes: when the active network is present and available it
 * re-runs the monitor login, then logs the network type; with no usable network it only logs.
 */
package cc.quanotro.medicalwaste.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mm.dss.monitor.utils.LoginMonitor;

public class NetMonitorReceiver extends BroadcastReceiver {
	private static final String TAG = "NetMonitorReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			ConnectivityManager manager = (ConnectivityManager) context.
					getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, hence the null check
			// before isAvailable.
			NetworkInfo info = manager.getActiveNetworkInfo();
			if(info!=null&& info.isAvailable()){
				// Runs on every qualifying connectivity broadcast, before the network type is
				// inspected.
				LoginMonitor.getInstance().initLogin(context);
				int type = info.getType();
				Log.d(TAG, type + "-----" + info.getTypeName());
				switch (type){
					case ConnectivityManager.TYPE_WIFI :
						//wifi
						Log.d(TAG, "wifi");
						break;
					case ConnectivityManager.TYPE_MOBILE:
						Log.d(TAG, "有网络");
						break;
					case ConnectivityManager.TYPE_ETHERNET:
						Log.d(TAG, "有网络");
						break;
				}
			}
			else {
				//无网络
				Log.d(TAG, "无网络");
			}
		}
	}
}
