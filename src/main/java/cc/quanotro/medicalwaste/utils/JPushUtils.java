/*
 * Wraps the JPush alias calls using the application context and sequence number 1. setAlias
 * returns without any call when the alias is null, and deleteAlias takes no alias argument.
 */
package cc.quanotro.medicalwaste.utils;

import cc.quanotro.medicalwaste.application.WasteApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * @Desc:极光推送工具类
 */
public class JPushUtils {
    /**
     * 设置别名
     *
     * @param alias 别名
     */
    public static void setAlias(String alias) {
        if (alias == null) {
            return;
        }

        JPushInterface.setAlias(WasteApplication.getContext(), 1, alias);
    }

    /**
     * 删除别名
     */
    public static void deleteAlias() {
        JPushInterface.deleteAlias(WasteApplication.getContext(), 1);
    }
}
