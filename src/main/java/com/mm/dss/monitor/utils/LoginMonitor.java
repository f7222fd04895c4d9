package com.mm.dss.monitor.utils;

import android.content.Context;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.dss.monitor.group.GroupHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logs in to the camera platform and loads its groups, devices and channels. Logins run one at a
 * time on a worker thread; a failed one still reloads, which leaves the factories empty.
 */
public class LoginMonitor {
    private static final String HOST = "localhost";
    private static final int PORT = 9000;
    private static final String ACCOUNT = "admin";
    private static final String PASSWORD = "admin123";
    private static final LoginMonitor instance = new LoginMonitor();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static LoginMonitor getInstance() {
        return instance;
    }

    public void initLogin(Context context) {
        final Context app = context.getApplicationContext();
        worker.execute(() -> {
            try {
                String groupId = DataAdapteeImpl.getInstance().login(HOST, PORT, ACCOUNT, PASSWORD);
                PreferencesHelper.getInstance(app).set("USER_GROUPID", groupId);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            GroupHelper.getInstance().setContext(app);
            GroupHelper.getInstance().LoadAllGroup();
        });
    }
}
