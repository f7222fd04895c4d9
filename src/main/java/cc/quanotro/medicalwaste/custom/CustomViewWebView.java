/*
 * A WebView subclass whose two constructors only forward, so it can be created in code or inflated
 * from a layout.
 */
package cc.quanotro.medicalwaste.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomViewWebView extends WebView {
    public CustomViewWebView(Context context) {
        super(context);
    }

    public CustomViewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
