/*
 * HomeActivity uses this fragment for the personal-center page; it shows one web page from its
 * "url" argument through Utils.initWebView. load switches between the web view and an error
 * layout, and isSuccess keeps the error layout visible after a failure until the retry hint is
 * tapped. The Html5Utils instance from initWebView drives refresh, reloading on start, and pausing
 * or resuming the web view with the fragment.
 */
package cc.quanotro.medicalwaste.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.base.BaseFragment;
import cc.quanotro.medicalwaste.custom.CustomViewWebView;
import cc.quanotro.medicalwaste.utils.Html5Utils;
import cc.quanotro.medicalwaste.utils.Utils;

public class MineWebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Html5Utils html5Utils;
    private String url;
    private CustomViewWebView webView;
    private RelativeLayout errorView;
    private boolean isSuccess = true;

    /**
     * The URL is kept in the arguments bundle so a fragment recreated by the framework still has
     * it.
     */
    public static MineWebFragment newInstance(String url) {
        MineWebFragment fragment = new MineWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        Log.d("HomeActivity", "createFragment:重新加载数据:" + url);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, url stays null.
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomeActivity", "onCreateView:重新加载数据" + url);
        return inflater.inflate(R.layout.fragment_url_web, null);
    }

    @Override
    protected void initView() {
        super.initView();
        Log.d("HomeActivity", "initView:重新加载数据" + url);
        webView = (CustomViewWebView) findView(R.id.fragment_url_web_webView);
        errorView = (RelativeLayout) findView(R.id.webview_error);
        findView(R.id.error_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the failure flag so the coming reload can show the web view again.
                isSuccess = true;
                load();
            }
        });
        load();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Each call replaces html5Utils with a new instance from initWebView.
     */
    private void load() {
        html5Utils = Utils.initWebView(webView, url, new Utils.WebViewErrorListener() {
            @Override
            public void webViewError() {
                isSuccess = false;
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void loadSuccess() {
                // After a failure, a success callback does nothing until a retry has reset
                // isSuccess.
                if (isSuccess) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public Html5Utils getHtml5Utils() {
        return html5Utils;
    }

    @Override
    public void onRefresh() {
        html5Utils.onReload();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when Html5Utils reports that a reload is pending; this expects load to have
        // already set html5Utils.
        if (html5Utils.isReload()) {
            html5Utils.onReload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's pause and resume in step with the fragment.
        html5Utils.getmWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        html5Utils.getmWebView().onPause();
    }
}
