/*
 * Robolectric tests that log in through LoginMonitor against a platform data file and check what
 * the login loads and shows. They check the GroupFactory, DeviceFactory and ChannelFactory
 * singletons, the group tabs of DssMainActivity, the abnormal-data screen and OfflineAdapter. Each
 * test first writes the JSON in DATA to a fresh temp file and points the "dss.data" property at
 * it. The factories are singletons that keep their state from one test to the next, so login()
 * clears channels before it waits for them. The waits poll with TestUtil.await until background
 * loading has filled the factories or the views.
 */
package com.mm.dss.monitor;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.business.entity.DeviceInfo;
import com.mm.dss.monitor.activity.AbnormalDataActivity;
import com.mm.dss.monitor.activity.DssMainActivity;
import com.mm.dss.monitor.adapter.OfflineAdapter;
import com.mm.dss.monitor.entity.OfflineEntity;
import com.mm.dss.monitor.group.ChannelFactory;
import com.mm.dss.monitor.group.DeviceFactory;
import com.mm.dss.monitor.group.GroupFactory;
import com.mm.dss.monitor.utils.LoginMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import cc.quanotro.medicalwaste.TestUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DssMonitorTest {
    /**
     * Group tree: root has children a (Plants) and b (Clinics), and a has child a1 (Plant 1)
     * holding devices d1 and d3. b holds d2. Channels: d1 has one online video channel, d2 has
     * Yard (offline video), Door (online video) and Alarm (alarm input), and d3 has none, giving 4
     * in all.
     */
    private static final String DATA = "{'host':'localhost','port':9000,'users':[{'account':'admin','password':'PW','groupId':'root'}],"
            + "'groups':[{'groupId':'root','groupName':'All'},{'groupId':'a','groupName':'Plants','parentId':'root'},"
            + "{'groupId':'a1','groupName':'Plant 1','parentId':'a','devList':['d1','d3']},"
            + "{'groupId':'b','groupName':'Clinics','parentId':'root','devList':['d2']}],"
            + "'devices':[{'snCode':'d1','name':'Gate','channels':[{'chnSncode':'d1$0','name':'Gate cam','state':'Online','category':'videoInputChannel','rights':1}]},"
            + "{'snCode':'d2','name':'Clinic NVR','channels':[{'chnSncode':'d2$0','name':'Yard','state':'Offline','category':'videoInputChannel','rights':1},"
            + "{'chnSncode':'d2$1','name':'Door','state':'Online','category':'videoInputChannel','rights':1},"
            + "{'chnSncode':'d2$2','name':'Alarm','state':'Online','category':'alarmInputChannel','rights':1}]},"
            + "{'snCode':'d3','name':'Spare','channels':[]}]}";
    /**
     * The temp file for the current test, rewritten by write() to change the stored password.
     */
    private File data;

    @Before
    public void writeData() throws IOException {
        // A new file for each test, so no test sees another test's password change.
        data = File.createTempFile("dss", ".json");
        data.deleteOnExit();
        write("admin123");
        // DataAdapteeImpl reads this path again at each login, so a later write() affects the next
        // initLogin.
        System.setProperty("dss.data", data.getPath());
    }

    @Test
    public void loginFillsFactoriesAndWrongPasswordEmptiesThem() throws IOException {
        login();
        assertEquals("root", GroupFactory.getInstance().getRootGroupInfo().getGroupId());
        // Only a and b count, because a1 sits one level lower under a.
        assertEquals(2, GroupFactory.getInstance().getChildGroupInfos("root").size());
        assertEquals("Gate", device("d1").getName());
        // Four channels: one on d1, three on d2 and none on d3.
        assertEquals(4, ChannelFactory.getInstance().getAllSize());

        // The stored password no longer equals "admin123", so the credentials behind this
        // initLogin stop matching; the test expects the failed login to empty every factory.
        write("wrong");
        LoginMonitor.getInstance().initLogin(RuntimeEnvironment.getApplication());
        // Polls until the channels of the earlier login are gone, then checks the group and device
        // factories as well.
        TestUtil.await(() -> ChannelFactory.getInstance().getAllSize() == 0);
        assertNull(GroupFactory.getInstance().getRootGroupInfo());
        assertTrue(DeviceFactory.getInstance().getAllValues().isEmpty());
    }

    @Test
    public void tabsCarryChildGroupNamesAndAGroupTabListsItsSubgroups() {
        DssMainActivity activity = openMain();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // The tab order follows the order of root's child groups in the data, with a first and b
        // second.
        assertEquals("Plants", tabs.getTabAt(0).getText().toString());
        assertEquals("Clinics", tabs.getTabAt(1).getText().toString());
        ExpandableListView list = tabList(activity, "a");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("Plant 1", text(adapter.getGroupView(0, false, null, list)));
        ViewGroup device = (ViewGroup) adapter.getChildView(0, 0, false, null, list);
        assertEquals("Gate", text(device.getChildAt(0)));
        assertEquals("Gate cam", text(device.getChildAt(1)));
        // d3 still gets a row as Plant 1's second child, even though it has no channels.
        assertEquals("Spare", text(((ViewGroup) adapter.getChildView(0, 1, false, null, list)).getChildAt(0)));
    }

    @Test
    public void leavingBeforeGroupsLoadBuildsNoTabs() throws InterruptedException {
        login();
        ActivityController<DssMainActivity> controller;
        // Any code that synchronizes on the GroupFactory instance blocks until this block ends,
        // and by then the activity is already destroyed.
        synchronized (GroupFactory.getInstance()) {
            controller = Robolectric.buildActivity(DssMainActivity.class).setup();
            controller.pause().stop().destroy();
        }
        // Waits up to 500 × 20 ms = 10 s for background work to post to the main looper, which
        // stays idle until then.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs whatever was posted, after the activity's destruction.
        shadowOf(Looper.getMainLooper()).idle();
        // A null adapter means no tab pages were built for the destroyed activity.
        assertNull(((ViewPager) controller.get().findViewById(R.id.vp)).getAdapter());
    }

    @Test
    public void leafTabListsDevicesWithViewableChannels() {
        ExpandableListView list = tabList(openMain(), "b");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("Clinic NVR", text(adapter.getGroupView(0, false, null, list)));
        // d2 has three channels but only two rows, Yard and Door. The offline video channel is
        // kept and the alarm input channel is left out.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Yard", text(adapter.getChildView(0, 0, false, null, list)));
        assertEquals("Door", text(adapter.getChildView(0, 1, false, null, list)));
    }

    @Test
    public void abnormalScreenListsDeviceWithOfflineChannel() {
        DssMainActivity main = openMain();
        // The click only queues an Intent in Robolectric, so the next activity is built by hand
        // from that intent.
        main.findViewById(R.id.tv_abnormal).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AbnormalDataActivity activity = Robolectric.buildActivity(AbnormalDataActivity.class, next).setup().get();
        ExpandableListView list = activity.findViewById(R.id.device_off_list);
        // Only d2 has an offline channel (Yard). d1 is online and d3 has no channels, so one group
        // is listed.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Clinic NVR", text(list.getExpandableListAdapter().getGroupView(0, false, null, list)));
    }

    @Test
    public void offlineAdapterShowsDeviceAndChannelNames() {
        login();
        OfflineAdapter adapter = new OfflineAdapter(RuntimeEnvironment.getApplication());
        // Pairs device d2 with its offline channel d2$0, named Yard.
        adapter.setData(Collections.singletonList(new OfflineEntity(device("d2"), ChannelFactory.getInstance().getChannelById("d2$0"))));
        View row = adapter.getView(0, null, null);
        assertEquals("Clinic NVR", text(row.findViewById(R.id.tv_device_name)));
        assertEquals("Yard", text(row.findViewById(R.id.tv_channel_name)));
    }

    private void write(String password) throws IOException {
        // PW is swapped first, and then the single quotes become double quotes to make valid JSON.
        Files.write(data.toPath(), DATA.replace("PW", password).replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private void login() {
        // Without this, channels left over from an earlier test would pass the wait below before
        // the new login finishes.
        ChannelFactory.getInstance().clearAll();
        LoginMonitor.getInstance().initLogin(RuntimeEnvironment.getApplication());
        // Both devices having channel lists is the sign that the device load has finished.
        TestUtil.await(() -> ChannelFactory.getInstance().getChannelInfoListById("d1") != null
                && ChannelFactory.getInstance().getChannelInfoListById("d2") != null);
    }

    /** Logs in, opens the group browser and waits until both tabs list their content. */
    private DssMainActivity openMain() {
        login();
        DssMainActivity activity = Robolectric.buildActivity(DssMainActivity.class).setup().get();
        // tabList gives null until each fragment has a view and its list has an adapter, so the
        // wait covers the fragments' asynchronous loading.
        TestUtil.await(() -> tabList(activity, "a") != null && tabList(activity, "b") != null);
        return activity;
    }

    private static ExpandableListView tabList(DssMainActivity activity, String groupId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by the group id passed in their "titleGroupId" argument.
            // Fragments without a view yet are skipped.
            if (groupId.equals(fragment.getArguments().getString("titleGroupId")) && fragment.getView() != null) {
                ExpandableListView list = fragment.getView().findViewById(R.id.device_area_list);
                // A list with no adapter counts as not loaded, so the wait in openMain keeps
                // polling.
                return list.getExpandableListAdapter() == null ? null : list;
            }
        }
        return null;
    }

    private static DeviceInfo device(String id) {
        // Asks for a single id and takes the first match, so an unknown id fails on get(0).
        return DeviceFactory.getInstance().getDeviceInfoListById(Collections.singletonList(id)).get(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
