/*
 * Lazily created singleton that logs the outcome of a JPush alias operation: the sequence number
 * and alias, then success when the error code is 0, or the error code otherwise.
 */
package cc.quanotro.medicalwaste.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.mm.dss.monitor.base.LogUtils;

public class TagAliasOperatorHelper {
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {

    }

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        String alias = jPushMessage.getAlias();
        LogUtils.LogI(TagAliasOperatorHelper.class, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + alias);
        // An error code of 0 is the only success case; any other value is logged as a failure.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.LogI(TagAliasOperatorHelper.class, "action - modify alias Success,sequence:" + sequence);
            LogUtils.LogI(TagAliasOperatorHelper.class, " alias success");
        } else {
            int errorCode = jPushMessage.getErrorCode();
            LogUtils.LogI(TagAliasOperatorHelper.class, "Failed to  alias, errorCode:" + errorCode);
        }
    }
}
