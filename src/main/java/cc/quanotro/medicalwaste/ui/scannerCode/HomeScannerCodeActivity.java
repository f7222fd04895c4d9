/*
 * Scans QR codes with a ZXingView and opens WebActivity on a page chosen by the scan, in one of
 * two modes set by the launching intent. With the devices extra true, the manual search row is
 * hidden, and any result that is not a web link opens the device binding page with the scanned
 * text as imei and the intent's id. Otherwise only codes starting with a fixed transfer-form
 * address are accepted and opened as an electronic manifest, and the search field opens a manifest
 * page by typed number. Rejected codes restart scanning through initData, which onResume also
 * calls, and onStop stops the camera.
 */
package cc.quanotro.medicalwaste.ui.scannerCode;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.base.BaseMornitActivity;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.utils.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mm.dss.monitor.base.LogUtils;
import com.mm.dss.monitor.utils.AnimationUtil;

public class HomeScannerCodeActivity extends BaseMornitActivity implements QRCodeView.Delegate {

    private ZXingView qrView;
    private TextView tVBack;
    private TextView tVTitle;
    private EditText editText;
    private TextView tvSerch;
    private LinearLayout llSerch;
    private String mTitle;
    /**
     * Read once from the devices extra, it picks binding mode or manifest mode for every scan.
     */
    private boolean addDevices = false;

    @Override
    @ContentViewLayout(layout = R.layout.home_scannercode_activity)
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        String[] permissions = {Manifest.permission.CAMERA};

        // Requests camera access only when it is not yet granted, and only on API 23 or later,
        // where runtime requests exist.
        if (!Utils.isPermission(HomeScannerCodeActivity.this, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1);
            }
        }
        qrView = (ZXingView) findView(R.id.zxingview);
        tVBack = (TextView) findView(R.id.tv_back);
        tVTitle = (TextView) findView(R.id.tv_title);
        editText = (EditText) findView(R.id.my_camera_seachEdit);
        tvSerch = (TextView) findView(R.id.my_camera_seachBut);
        llSerch = (LinearLayout) findView(R.id.my_camera_linearLayout);

        mTitle = getIntent().getStringExtra("title");
        addDevices = getIntent().getBooleanExtra("devices", false);
        if (addDevices) {
            llSerch.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initData() {
        Utils.log("扫一扫--initData");
        tVTitle.setText(mTitle);
        // startCamera, showScanRect and startSpot run on every call to initData, which happens on
        // each resume and after each rejected code.
        qrView.startCamera();
        qrView.showScanRect();
        qrView.startSpot();
        qrView.setDelegate(this);
        LogUtils.LogI(HomeScannerCodeActivity.class, "初始化扫一扫view");
    }

    @Override
    protected void initEvent() {
        tvSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = editText.getText().toString().trim();
                // The number is trimmed first, so input of only spaces counts as empty; for
                // example, " A12 " becomes appNumber=A12.
                if (trim.length() == 0) {
                    appToast("单号不能为空");
                } else {
                    Intent intent = new Intent(HomeScannerCodeActivity.this, WebActivity.class);
                    intent.putExtra("url", "app/weifei/saoyisao/ldlist.html?appNumber=" + trim);
                    intent.putExtra("title", "查看电子联单");
                    startActivity(intent);
                    AnimationUtil.finishActivityAnimation(HomeScannerCodeActivity.this);
                }
            }
        });
        tVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.finishActivityAnimation(HomeScannerCodeActivity.this);
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.LogI(HomeScannerCodeActivity.class, "result:" + result);
        Intent intent = new Intent(HomeScannerCodeActivity.this, WebActivity.class);
        if (addDevices) {
            // Binding codes must not be web links: a link is refused and scanning restarts. For
            // example, "ABC123" with id extra "7" opens sbbd.html?imei=ABC123&id=7, with the
            // scanned text appended as is.
            if (result.startsWith("http://") || result.startsWith("https://")) {
                showShortToast("此二维码不是设备绑定二维码!");
                initData();
            } else {
                intent.putExtra("url", new StringBuffer().append("app/yifei/sbgl/sbbd.html?")
                        .append("imei=").append(result)
                        .append("&id=").append(getIntent().getStringExtra("id"))
                        .toString());
                intent.putExtra("title", "设备绑定");
                startActivity(intent);
                AnimationUtil.finishActivityAnimation(HomeScannerCodeActivity.this);
            }
        } else {
            // Only a result with exactly this prefix passes, so an https form of the same address
            // is refused. The flag and back extras go to WebActivity along with the scanned URL.
            if (!result.startsWith("http://medicalwaste.example/pro_transfer/zhuanyi/weixFeiwuForm.jsp")) {
                showShortToast("此二维码不是联单二维码!");
                initData();
            } else {
                intent.putExtra("url", result);
                intent.putExtra("title", "查看电子联单");
                intent.putExtra("flag", true);
                intent.putExtra("back", true);
                startActivity(intent);
                AnimationUtil.finishActivityAnimation(HomeScannerCodeActivity.this);
            }
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showShortToast("扫码错误！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling initData here restarts the camera that onStop stopped.
        initData();
        Utils.log("扫一扫--onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrView.stopCamera();
        Utils.log("扫一扫--onSTop");
    }


    @Override
    public void onBackPressed() {
        finish();
        AnimationUtil.finishActivityAnimation(this);
    }
}
