/*
 * Returns a scanned QR value to the caller under result code 1001, packed in a content Uri in the
 * path extra. On creation it launches the HMS scan activity, whose reply in onActivityResult
 * either returns the value or, when there is none, returns 1001 with no data. The QRCodeReaderView
 * listener, onQRCodeRead, returns a decoded value the same way. The back button, the back arrow
 * and a cancelled scan all produce the same dataless 1001 result.
 */
package cc.quanotro.medicalwaste.ui.scannerCode;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.annotations.ContentViewLayout;
import cc.quanotro.medicalwaste.base.BaseMornitActivity;
import cc.quanotro.medicalwaste.utils.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.mm.dss.monitor.base.LogUtils;

public class ScannerCodeActivity extends BaseMornitActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView qrView;
    private TextView tVBack;
    private TextView tVTitle;
    private ImageView ivFlashlight;
    private Camera camera;
    /**
     * Tracks the torch state so that onStop and the button keep the torch and the icon in step.
     */
    private boolean isOpen = false;
    int result;

    @Override
    @ContentViewLayout(layout = R.layout.home_scannercode_activity1)
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        String[] permissions = {Manifest.permission.CAMERA};
        if (!Utils.isPermission(ScannerCodeActivity.this, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1);
            }
        }
        ivFlashlight = (ImageView) findView(R.id.ivFlashlight);
        qrView = (QRCodeReaderView) findView(R.id.zxingview);
        tVBack = (TextView) findView(R.id.tv_back);
        tVTitle = (TextView) findView(R.id.tv_title);
        qrView.setOnQRCodeReadListener(this);
        qrView.setQRDecodingEnabled(true);
        qrView.setBackCamera();

        // Launch the HMS scanner; its result arrives in onActivityResult with request code 100
        result = ScanUtil.startScan(this, 100, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A null intent and a missing SCAN_RESULT parcel both count as a cancel.
            HmsScan hmsScan = data == null ? null : (HmsScan) data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan == null) {
                // Cancelled: return 1001 with no data, as back does.
                onBackPressed();
                return;
            }
            Intent intent = new Intent();
            // Builds a Uri with scheme content, the literal "://" as scheme-specific part and the
            // scanned text as fragment, so "AB12" gives fragment AB12. Appending "" turns a null
            // value into the text null.
            intent.putExtra("path", Uri.fromParts("content", "://", hmsScan.originalValue + ""));
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        Utils.log("扫一扫--initData");
        tVTitle.setText("二维码扫描");
    }

    private void openScan() {
        qrView.startCamera();
        LogUtils.LogI(ScannerCodeActivity.class, "初始化扫一扫view");
    }

    @Override
    protected void initEvent() {
        tVBack.setOnClickListener(view -> {
            setResult(1001, null);
            finish();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrView.stopCamera();
        // Turns the torch off on stop so that isOpen and the icon start from the off state next
        // time.
        if (isOpen) {
            qrView.setTorchEnabled(false);
            ivFlashlight.setSelected(false);
            isOpen = false;
        }
    }

    /**
     * Public with a single View argument, the signature android:onClick expects, it toggles the
     * torch, the icon's selected state and isOpen together.
     */
    public void doClick(View view) {
        if (view.getId() == R.id.ivFlashlight) {
            if (isOpen) {
                qrView.setTorchEnabled(false);
                ivFlashlight.setSelected(false);
                isOpen = false;
            } else {
                qrView.setTorchEnabled(true);
                ivFlashlight.setSelected(true);
                isOpen = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1001, null);
        finish();
    }


    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        LogUtils.LogI(ScannerCodeActivity.class, "result:" + text);
        Intent intent = new Intent();
        // Packs the text the same way as the HMS path, so callers get one format from either
        // scanner.
        intent.putExtra("path", Uri.fromParts("content", "://", text + ""));
        setResult(1001, intent);
        finish();
    }
}
