/*
 * Callback with two overloads, one bare and one passing a string.
 */
package cc.quanotro.medicalwaste.interfaces;

public interface CallBack {

    void callBackMessage();

    void callBackMessage(String str);
}
