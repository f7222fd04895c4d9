/*
 * Request callbacks that each view base implements to show or hide loading and errors.
 */
package cc.quanotro.medicalwaste.base;

public interface BaseView {
    /**
     * 请求开始
     */
    void onRequestStart();

    /**
     * 请求出错
     */
    void onRequestError(String msg);

    /**
     * 请求没有网络的情况
     */
    void onInternetError();

    /**
     * 请求结束
     */
    void onRequestEnd();
}
