/*
 * Runs DownloadService against the BackendServer and watches VersionProgressEvent through
 * EventBus. The test subscribes itself in setUp, and onProgress keeps only the completion event.
 * download waits until that event has arrived and the service has stopped itself. A successful run
 * writes the APK to the external files directory and starts an installer view through the file
 * provider. Data lacking the APK ends with the failure message and starts nothing.
 */
package cc.quanotro.medicalwaste.update;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;
import cc.quanotro.medicalwaste.TestUtil;
import cc.quanotro.medicalwaste.evenbus.VersionProgressEvent;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = BackendServer.start();
    private String data;
    /**
     * volatile so that a value set by whichever thread posts the event is seen by the polling test
     * thread.
     */
    private volatile VersionProgressEvent done;

    @Subscribe
    public void onProgress(VersionProgressEvent event) {
        if (event.isComple()) done = event;
    }

    @Before
    public void setUp() throws Exception {
        // Read once so that tearDown can restore the data after a test loads something else.
        data = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), "UTF-8");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so that later tests' events do not reach this instance.
        EventBus.getDefault().unregister(this);
        server.load(data);
    }

    private DownloadService download() {
        // Builds the service and delivers one start command (flags 0, start id 1), which begins
        // the download.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        TestUtil.await(() -> done != null && shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void downloadSavesApkAndStartsInstaller() throws Exception {
        // Loads the default data explicitly, so the APK is present whatever an earlier test left
        // behind.
        server.load(data);
        download();
        assertEquals("下载完成", done.getMessage());
        assertEquals(100f, done.getProgress(), 0f);
        File apk = new File(app.getExternalFilesDir(null), "medicalwaste.apk");
        assertEquals("stand-in APK of version 2.6.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cc.quanotro.medicalwaste.fileprovider", install.getData().getAuthority());
        // The installer must be granted read access to the provider URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingApkEndsWithFailureMessage() {
        // Valid data with no APK, so the download must end with the failure event.
        server.load("{\"users\": {}, \"areas\": {}, \"offline\": []}");
        download();
        assertEquals("下载失败，请稍后再试", done.getMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
