/*
 * Exercises OffLineDataActivity and OffLinePresenter against whatever data the BackendServer
 * currently holds. A matching area updates the title count, an unknown one shows the server's
 * error text, and a refused connection shows a fixed toast. Detaching the presenter must drop its
 * subscription to a pending answer. launch stores the role type and city before building the
 * screen, which reads them when it requests.
 */
package cc.quanotro.medicalwaste.ui.monitor.offline;

import android.widget.TextView;

import backend.BackendServer;
import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.TestUtil;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.entity.BaseEntity;
import cc.quanotro.medicalwaste.entity.MonitorEntity;
import cc.quanotro.medicalwaste.rx.util.TUtils;
import cc.quanotro.medicalwaste.ui.home.MainWebFragment;

import io.reactivex.subjects.PublishSubject;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The offline list screen asking the backend stand-in (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
public class OffLineRequestTest {

    @Before
    public void setUp() {
        // No data is loaded here, so the tests rely on the default data file, which
        // MonitorScreensTest reloads after each of its tests.
        BackendServer.start();
    }

    private OffLineDataActivity launch(String roleType, String city) {
        WasteApplication.putSp("roletype", roleType);
        WasteApplication.putSp("city", city);
        return Robolectric.buildActivity(OffLineDataActivity.class).setup().get();
    }

    @Test
    public void okAnswerReachesView() {
        TextView title = launch("3", "520100").findViewById(R.id.tv_title);
        // 贵阳市 holds one offline device and one offline slag channel.
        TestUtil.await(() -> title.getText().toString().equals("掉线列表(2)"));
    }

    @Test
    public void errorAnswerShowsServerMessage() {
        TextView empty = launch("3", "999").findViewById(R.id.tv_empty);
        // "999" matches no area, so the server's error message, naming roleType and the info
        // value, must reach tv_empty.
        TestUtil.await(() -> empty.getText().toString().equals("未找到区域 roleType=3 info=999"));
    }

    @Test
    public void refusedConnectionShowsFixedText() throws Exception {
        // The old base URL is kept so that the finally block can restore it for later tests.
        String backend = System.getProperty("medicalwaste.baseurl");
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
        // so the screen's request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("medicalwaste.baseurl", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        try {
            launch("3", "520100");
            TestUtil.await(() -> "加载数据失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("medicalwaste.baseurl", backend);
        }
    }

    @Test
    public void detachDisposesPendingRequest() {
        // A subject that never emits keeps the request pending for as long as the test needs.
        PublishSubject<BaseEntity<MonitorEntity>> answer = PublishSubject.create();
        OffLinePresenter presenter = new OffLinePresenter();
        // The lambda serves as the model and hands back the subject for any arguments; the view is
        // null because no screen is involved.
        presenter.attachVM(null, (roleType, info) -> answer);
        presenter.qrErrorList("3", "520100");
        assertTrue(answer.hasObservers());
        presenter.detachVM();
        // detachVM must dispose the subscription, so the subject has no observer left.
        assertFalse(answer.hasObservers());
    }

    @Test
    public void typeArgumentsBuildPresenterAndModel() {
        // Index 1 of OffLineDataActivity's type arguments yields an OffLineModel; MainWebFragment
        // gives null for index 0.
        assertTrue(TUtils.getT(new OffLineDataActivity(), 1) instanceof OffLineModel);
        assertNull(TUtils.getT(new MainWebFragment(), 0));
    }
}
