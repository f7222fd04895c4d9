/*
 * Drives the monitor screen and the offline list through Robolectric against the local
 * BackendServer loaded with DATA, then reads back the titles and expandable-tree rows they render.
 * Each test stores a role type and area code through open, builds DssMonitorActivity and waits
 * with TestUtil.await for the asynchronous answer. It then flattens one tab's tree with names.
 * setUp reloads DATA and reseeds ChannelFactory so that device children resolve to channel names.
 * restoreData reloads the shared data file, because OffLineRequestTest reads the server's default
 * data without loading it.
 */
package cc.quanotro.medicalwaste.ui.monitor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendServer;
import cc.quanotro.medicalwaste.R;
import cc.quanotro.medicalwaste.TestUtil;
import cc.quanotro.medicalwaste.application.WasteApplication;
import cc.quanotro.medicalwaste.ui.monitor.offline.OffLineDataActivity;

import com.android.business.entity.ChannelInfo;
import com.google.gson.Gson;
import com.mm.dss.monitor.group.ChannelFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitor trees and the offline list, with the backend stand-in answering DATA. */
@RunWith(RobolectricTestRunner.class)
public class MonitorScreensTest {
    /**
     * One tab's group list: group "G" holding devices D1 (dev1) and D2 (dev2); DATA splices it
     * into every area that needs this tree.
     */
    private static final String G = "[{'id':'g1','name':'G','dtos':[{'name':'D1','devId':'dev1'},{'name':'D2','devId':'dev2'}]}]";
    /**
     * Areas are keyed "roleType/code". G is substituted while quotes are still single, then every
     * single quote becomes a double quote, so the result is valid JSON. The template has no
     * capital G except the placeholders. dev2 is the only offline device, 3/c2 has no tabs, 4/k1
     * lists devices without a group, and 5/e1 is a single device.
     */
    private static final String DATA = ("{'offline':['dev2'],'areas':{'1/c1':{'name':'A1','tabs':{'1':G}},'2/c1':{'name':'A2','tabs':{'1':G}},"
            + "'3/c1':{'name':'A3','tabs':{'1':G},'slag':[{'id':'s1','name':'S','dtos':[{'id':'ch3'}]}]},'3/c2':{'name':'E','tabs':{}},"
            + "'4/k1':{'name':'A4','tabs':{'1':[{'name':'D1','devId':'dev1'},{'name':'D9','devId':'dev9'}]}},"
            + "'5/e1':{'id':'e1','name':'D1','devId':'dev1'}}}").replace("G", G).replace('\'', '"');
    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() {
        // Reloaded before every test so that the variant loaded by the offline-list test cannot
        // carry over.
        server.load(DATA);
        // Cleared first so that channels registered by an earlier test cannot leak into this one's
        // trees.
        ChannelFactory.getInstance().clearAll();
        put("dev1", channel("ch1", "A", "Online"));
        // dev2 has one offline channel (B) and one online channel (C), so the full tree shows
        // D2,B,C while the offline list keeps only B.
        put("dev2", channel("ch2", "B", "Offline"), channel("ch2b", "C", "Online"));
        // ch3 belongs to no device in the areas' tabs; only the slag site refers to it, which
        // yields the S,C3 rows.
        put("dev3", channel("ch3", "C3", "Online"));
    }

    @After
    public void restoreData() throws Exception {
        // Puts back the default data so that other test classes see the data file's areas and
        // users again.
        server.load(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"));
    }

    @Test
    public void eachRoleShowsItsTreeAndTitle() {
        // Each case holds the role type, expected title and expected rows of tab "1". The trailing
        // comma in role 4's expectation means its last row has empty text. Role 5 expects a fixed
        // title instead of an area name.
        String[][] cases = {{"1", "A1", "G,D1,A,D2,B,C"}, {"2", "A2", "G,D1,A,D2,B,C"}, {"3", "A3", "G,D1,A,D2,B,C"},
                {"4", "A4", "D1,A,"}, {"5", "视频监控", "D1,A"}};
        for (String[] c : cases) {
            // Codes match DATA's keys: role 4 uses k1, role 5 uses e1 and the rest use c1, giving
            // for example key "4/k1".
            DssMonitorActivity activity = open(c[0], c[0].equals("4") ? "k1" : c[0].equals("5") ? "e1" : "c1");
            // Polls because the tree is filled only after the request answers; names returns ""
            // until then.
            TestUtil.await(() -> names(activity, "1").equals(c[2]));
            assertEquals(c[1], text(activity, R.id.tv_title));
            // Only role 5 hides the tab bar.
            assertEquals(c[0].equals("5") ? View.GONE : View.VISIBLE, activity.findViewById(R.id.tablayout).getVisibility());
        }
    }

    @Test
    public void slagTabShowsSitesAndChannels() {
        // Page index 2 of the ViewPager is the fragment whose titleGroupId is "2", the slag tab
        // checked below.
        DssMonitorActivity activity = open("3", "c1");
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2);
        TestUtil.await(() -> names(activity, "2").equals("S,C3"));
    }

    @Test
    public void emptyAnswerShowsEmptyView() {
        // 3/c2 has an empty tabs map, so tab "1" should show its empty view and hide the list.
        DssMonitorActivity activity = open("3", "c2");
        TestUtil.await(() -> text(activity, R.id.tv_title).equals("E") && tab(activity, "1") != null
                && tab(activity, "1").findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(activity, "1").findViewById(R.id.device_area_list).getVisibility());
    }

    @Test
    public void errorShowsItsMessage() {
        // "3/zz" is not a key in DATA, so the answer is an error whose text, echoing roleType and
        // code, lands in tv_empty.
        DssMonitorActivity activity = open("3", "zz");
        TestUtil.await(() -> tab(activity, "1") != null
                && ((TextView) tab(activity, "1").findViewById(R.id.tv_empty)).getText().toString().equals("未找到区域 roleType=3 code=zz"));
    }

    @Test
    public void offlineListFromMonitorKeepsOnlyOfflineChannels() {
        // Adds ch9 (never registered) and ch2 (offline channel B) to the slag site. The expected
        // "S,B" then shows that online ch3 and unknown ch9 are both dropped.
        server.load(DATA.replace("{\"id\":\"ch3\"}", "{\"id\":\"ch3\"},{\"id\":\"ch9\"},{\"id\":\"ch2\"}"));
        DssMonitorActivity monitor = open("3", "c1");
        // The click only records an intent; the offline screen is built from it below, so it
        // receives whatever extras the monitor put in.
        monitor.findViewById(R.id.tv_abnormal).performClick();
        Intent next = shadowOf(monitor).getNextStartedActivity();
        OffLineDataActivity activity = Robolectric.buildActivity(OffLineDataActivity.class, next).setup().get();
        // Only dev2 is offline, and of its channels only B, so tab "1" shows G,D2,B.
        TestUtil.await(() -> text(activity, R.id.tv_title).equals("掉线列表(1)") && names(activity, "1").equals("G,D2,B"));
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2);
        TestUtil.await(() -> names(activity, "2").equals("S,B"));
    }

    @Test
    public void backControlsCloseBothScreens() {
        // Stored before either screen is built, since both are created without going through open.
        WasteApplication.putSp("roletype", "3");
        for (Class<? extends Activity> screen : Arrays.asList(DssMonitorActivity.class, OffLineDataActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.tv_back).performClick();
            assertTrue(activity.isFinishing());
            // Besides finishing, the back control must request the fade-out exit animation.
            assertEquals(android.R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }

    /**
     * The code goes under a role-dependent key: open("4","k1") stores county=k1, role 5 stores
     * companyId and roles 1–3 store city.
     */
    private static DssMonitorActivity open(String roleType, String code) {
        WasteApplication.putSp("roletype", roleType);
        WasteApplication.putSp(roleType.equals("4") ? "county" : roleType.equals("5") ? "companyId" : "city", code);
        return Robolectric.buildActivity(DssMonitorActivity.class).setup().get();
    }

    private static ChannelInfo channel(String id, String name, String state) {
        // Parsed with Gson, so only chnSncode, name and state are set on the ChannelInfo.
        return new Gson().fromJson("{\"chnSncode\":\"" + id + "\",\"name\":\"" + name + "\",\"state\":\"" + state + "\"}", ChannelInfo.class);
    }

    /**
     * Registers the list under the device id and each channel under its serial code, so both
     * lookups by device and by channel id succeed.
     */
    private static void put(String devId, ChannelInfo... channels) {
        ChannelFactory.getInstance().put(devId, Arrays.asList(channels));
        for (ChannelInfo c : channels) {
            ChannelFactory.getInstance().put(c.getChnSncode(), c);
        }
    }

    /**
     * Returns null while no fragment with that titleGroupId exists yet, which the await conditions
     * allow for.
     */
    private static View tab(FragmentActivity activity, String titleGroupId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (titleGroupId.equals(f.getArguments().getString("titleGroupId"))) {
                return f.getView();
            }
        }
        return null;
    }

    /** Every row of the tab's tree, groups followed by their children, joined by commas. */
    private static String names(FragmentActivity activity, String titleGroupId) {
        // Each null check lets names return "" instead of failing while the tab, list or adapter
        // is not ready, so await can keep polling.
        View tab = tab(activity, titleGroupId);
        ExpandableListView list = tab == null ? null : tab.findViewById(R.id.device_area_list);
        ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            // A null convertView makes the adapter inflate a fresh row on each call; the cast
            // expects each row to be a TextView.
            names.add(((TextView) adapter.getGroupView(g, true, null, list)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((TextView) adapter.getChildView(g, c, false, null, list)).getText().toString());
            }
        }
        return String.join(",", names);
    }

    /**
     * Same cast assumption: the view with this id must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
