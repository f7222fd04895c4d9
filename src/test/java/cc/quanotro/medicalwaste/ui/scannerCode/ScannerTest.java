/*
 * Covers two scanner screens. HomeScannerCodeActivity is started through the Html5Utils bridge and
 * fed generated QR frames through its camera's preview callback. It must refuse a code of the
 * wrong kind with a toast before opening WebActivity for a matching one. ScannerCodeActivity
 * starts ScanKitActivity for a result and returns the text with result code 1001, and on cancel or
 * back it returns 1001 with no data. camera grants the camera permission and registers camera 0
 * before each test so that the preview views can open a camera.
 */
package cc.quanotro.medicalwaste.ui.scannerCode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.TestUtil;
import cc.quanotro.medicalwaste.ui.webAct.WebActivity;
import cc.quanotro.medicalwaste.utils.Html5Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * Scanning this address with a query is accepted as a transfer form; an address on another
     * host is refused.
     */
    private static final String FORM = "http://medicalwaste.example/pro_transfer/zhuanyi/weixFeiwuForm.jsp";

    @Before
    public void camera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Without registered camera info the camera views would find no camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** Encodes text as a QR image and hands it to the view's camera as an NV21 preview frame. */
    private static void scan(View view, String text) throws Exception {
        // Reads the view's private field by name, so the field must keep this name in the scanner
        // view.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR is encoded at exactly the preview size, so each matrix cell maps to one luma
        // pixel.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size. For a 640x480 preview this is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luma bytes are overwritten in the loop below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255, which gives the decoder full
                // contrast.
                nv21[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static HomeScannerCodeActivity fromBridge(Consumer<Html5Utils> call) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge gets a WebView whose context is a real activity, so the scanner is started
        // from that page.
        call.accept(new Html5Utils(new WebView(page)));
        // The bridge posts its work, so the main looper is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(HomeScannerCodeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private static Intent refuseThenAccept(HomeScannerCodeActivity act, String bad, String refusal, String good) throws Exception {
        View view = act.findViewById(R.id.zxingview);
        scan(view, bad);
        // The wrong code must produce this toast and start nothing.
        TestUtil.await(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
        scan(view, good);
        // peek rather than get, so the intent stays queued for the read below.
        TestUtil.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web;
    }

    @Test
    public void transferFormScan() throws Exception {
        HomeScannerCodeActivity act = fromBridge(Html5Utils::scannerCode);
        Intent web = refuseThenAccept(act, "https://other.example/a", "此二维码不是联单二维码!", FORM + "?id=12");
        assertEquals(FORM + "?id=12", web.getStringExtra("url"));
        assertEquals("查看电子联单", web.getStringExtra("title"));
        assertTrue(web.getBooleanExtra("flag", false) && web.getBooleanExtra("back", false));
    }

    @Test
    public void numberSearch() {
        HomeScannerCodeActivity act = fromBridge(Html5Utils::scannerCode);
        View search = act.findViewById(R.id.my_camera_seachBut);
        search.performClick();
        assertEquals("单号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.my_camera_seachEdit)).setText(" LD2024 ");
        search.performClick();
        assertEquals("app/weifei/saoyisao/ldlist.html?appNumber=LD2024",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void deviceBindingScan() throws Exception {
        HomeScannerCodeActivity act = fromBridge(u -> u.bindDevices("7"));
        // Device binding hides the number-search row.
        assertEquals(View.GONE, act.findViewById(R.id.my_camera_linearLayout).getVisibility());
        // A web address is refused for binding, while a 15-digit number is accepted and passed on
        // as imei together with the id given to bindDevices.
        Intent web = refuseThenAccept(act, "http://device.example/1", "此二维码不是设备绑定二维码!", "860000000000001");
        assertEquals("app/yifei/sbgl/sbbd.html?imei=860000000000001&id=7", web.getStringExtra("url"));
        assertEquals("设备绑定", web.getStringExtra("title"));
    }

    private static String path(ShadowActivity result) {
        // Both success and cancel use result code 1001; the scanned text travels as the fragment
        // of the "path" Uri.
        assertEquals(1001, result.getResultCode());
        return ((Uri) result.getResultIntent().getParcelableExtra("path")).getFragment();
    }

    @Test
    public void scanServiceAnswerIsReturned() throws Exception {
        ScannerCodeActivity act = Robolectric.buildActivity(ScannerCodeActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        // 100 is the request code the result is later matched against.
        assertEquals(100, started.requestCode);
        Activity service = Robolectric.buildActivity(ScanKitActivity.class, started.intent).setup().get();
        // The scan service's first content child is the view that holds the camera fed by scan.
        scan(((ViewGroup) service.findViewById(android.R.id.content)).getChildAt(0), "W-0042");
        TestUtil.await(service::isFinishing);
        // Forwards the service's result to the waiting screen, just as the platform would on
        // return.
        shadowOf(act).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        assertEquals("W-0042", path(shadowOf(act)));
        assertTrue(act.isFinishing());

        ScannerCodeActivity cancelled = Robolectric.buildActivity(ScannerCodeActivity.class).setup().get();
        started = shadowOf(cancelled).getNextStartedActivityForResult();
        service = Robolectric.buildActivity(ScanKitActivity.class, started.intent).setup().get();
        // Backing out of the service cancels the scan; the screen still finishes with 1001 and no
        // result intent.
        service.onBackPressed();
        shadowOf(cancelled).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        assertEquals(1001, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
        assertTrue(cancelled.isFinishing());
    }

    /** A screen that inherits initContentView from its parent still gets its layout and hooks. */
    public static class InheritedScanner extends ScannerCodeActivity {
    }

    @Test
    public void readerCodeTorchAndBack() {
        ScannerCodeActivity act = Robolectric.buildActivity(ScannerCodeActivity.class).setup().get();
        View torch = act.findViewById(R.id.ivFlashlight);
        torch.performClick();
        assertTrue(torch.isSelected());
        torch.performClick();
        assertFalse(torch.isSelected());
        // Calls the reader callback directly with no points, skipping the camera.
        act.onQRCodeRead("W-0043", new PointF[0]);
        assertEquals("W-0043", path(shadowOf(act)));

        // tv_back exists only if the subclass still gets the parent's layout; its click must
        // return 1001 with no data.
        ScannerCodeActivity back = Robolectric.buildActivity(InheritedScanner.class).setup().get();
        back.findViewById(R.id.tv_back).performClick();
        assertEquals(1001, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }
}
