/*
 * Writes values to the info log under a tag built from an optional caller class. Nothing is logged
 * while the static flag is false.
 */
package com.mm.dss.monitor.base;

import android.util.Log;

/**
 * 日志输出工具，可通过flag关闭
 */
public class LogUtils {
    static boolean flag = true;

    public static <T> void LogI(Class mClass, T t) {
        if (!flag) {
            return;
        }
        // For a class Foo the tag is "testlog:_ClassName:Foo"; a null class gives just "testlog:".
        String classname = mClass != null ? "testlog:_ClassName:" + mClass.getSimpleName() : "testlog:";
        // A null value is logged as the text "null" instead of calling toString.
        String str = t == null ? "null" : t.toString();
        Log.i(classname, str);
    }

    public static <T> void LogI(T t) {
        if (!flag) {
            return;
        }
        LogI(null, t);
    }
}
