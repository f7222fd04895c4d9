package cc.quanotro.medicalwaste.ui.webAct;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.base.BaseActivity;
import cc.quanotro.medicalwaste.custom.CustomViewWebView;
import cc.quanotro.medicalwaste.entity.WebParamsEntity;
import cc.quanotro.medicalwaste.utils.GsonUtils;
import cc.quanotro.medicalwaste.utils.Html5Utils;
import cc.quanotro.medicalwaste.utils.Utils;

import com.mm.dss.monitor.utils.AnimationUtil;

/**
 * Web page screen. Extras: url (a page of the bundled H5 folder, or a full address such as a
 * scanned form, which Utils.initWebView loads as given), title, back (false hides the back
 * control), params (JSON of WebParamsEntity: a title bar button that runs funName in the page).
 */
public class WebActivity extends BaseActivity {
    private CustomViewWebView webView;
    private RelativeLayout errorView;
    private TextView tvBack, tvTitle, tvParams;
    private Html5Utils html5Utils;
    private WebParamsEntity params;
    /**
     * Stays false after an error until retry, so the loadSuccess that follows a failed load does
     * not hide the error view.
     */
    private boolean isSuccess = true;

    @Override
    @ContentViewLayout(layout = R.layout.act_web)
    protected void initContentView(Bundle savedInstanceState) {
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvParams = findViewById(R.id.tv_params);
        webView = findViewById(R.id.act_web_webView);
        errorView = findViewById(R.id.webview_error);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (!getIntent().getBooleanExtra("back", true)) {
            tvBack.setVisibility(View.GONE);
        }
        params = GsonUtils.jsonFrom(getIntent().getStringExtra("params"), WebParamsEntity.class);
        if (params != null) {
            tvParams.setText(params.getTitle());
            tvParams.setVisibility(View.VISIBLE);
        }
        load();
    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(v -> onBackPressed());
        tvParams.setOnClickListener(v -> html5Utils.injectionJSFun(params.getFunName()));
        findViewById(R.id.error_hint).setOnClickListener(v -> {
            isSuccess = true;
            load();
        });
    }

    private void load() {
        html5Utils = Utils.initWebView(webView, getIntent().getStringExtra("url"), new Utils.WebViewErrorListener() {
            @Override
            public void webViewError() {
                isSuccess = false;
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void loadSuccess() {
                if (isSuccess) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        AnimationUtil.finishActivityAnimation(this);
    }
}
