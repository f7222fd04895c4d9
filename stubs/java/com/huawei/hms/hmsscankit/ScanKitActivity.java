// Stands in for Huawei HMS Scan Kit's scanning screen (not served here): a camera view that
// returns RESULT_OK with the HmsScan it read under "SCAN_RESULT".
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity implements QRCodeView.Delegate {

    private ZXingView mScanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanView = new ZXingView(this, null);
        mScanView.setDelegate(this);
        setContentView(mScanView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanView.startCamera();
        mScanView.showScanRect();
        mScanView.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanView.stopCamera();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The HmsScan returned here holds only the decoded text, whereas Scan Kit's also reports
        // the code format and corner points.
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(result)));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        finish();
    }
}
