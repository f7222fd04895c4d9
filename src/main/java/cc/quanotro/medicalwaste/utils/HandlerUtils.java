/*
 * Holds one static Handler, bound to the Looper of the thread that first loads this class.
 */
package cc.quanotro.medicalwaste.utils;

import android.os.Handler;

/**
 * 消息工具类
 */
public class HandlerUtils {


    public static Handler handler = new Handler();

}
