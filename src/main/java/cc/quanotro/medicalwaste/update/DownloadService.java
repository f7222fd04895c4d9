/*
 * onStartCommand starts one worker thread per start request and returns START_NOT_STICKY, so the
 * system does not restart the service after killing it. The worker streams the base URL's
 * version/download response into an app-specific external file, posting a progress event after
 * each read. Success posts a completed event and then launches the installer. Any IOException
 * instead posts a completed event with a failure text. stopSelf runs on both paths.
 */
package cc.quanotro.medicalwaste.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import cc.quanotro.medicalwaste.api.NetWorks;
import cc.quanotro.medicalwaste.evenbus.VersionProgressEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK off the main thread, posts VersionProgressEvent while reading, hands the
 * file to the system installer and stops itself.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, where Android forbids network I/O, so the
        // download goes to a separate thread.
        new Thread(this::download).start();
        return START_NOT_STICKY;
    }

    private void download() {
        // The name is fixed, so each download overwrites the previous file.
        File file = new File(getExternalFilesDir(null), "medicalwaste.apk");
        Request request = new Request.Builder().url(NetWorks.getBaseUrl() + "version/download").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status is turned into an IOException, so it takes the same failure path as
            // a network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            int read;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Percent is a float: 8192 bytes of a 1,638,400-byte body gives 0.5. One event
                    // is posted per buffer read, so a download posts many.
                    EventBus.getDefault().post(new VersionProgressEvent(done * 100f / total, false, null));
                }
            }
            EventBus.getDefault().post(new VersionProgressEvent(100, true, "下载完成"));
            // Runs after the inner try has closed the file stream, so the installer gets the fully
            // written file.
            install(file);
        } catch (IOException e) {
            e.printStackTrace();
            // HomeActivity shows the message only on a completed event, so a failure ends that way.
            EventBus.getDefault().post(new VersionProgressEvent(0, true, "下载失败，请稍后再试"));
        }
        stopSelf();
    }

    private void install(File file) {
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // a path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "cc.quanotro.medicalwaste.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A Service has no activity task, so NEW_TASK is required. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding yields no interface.
        return null;
    }
}
