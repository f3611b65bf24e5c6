package com.dalvelix.pyrus.ui.activity.account;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.model.RegionLevel;
import com.dalvelix.pyrus.ui.activity.MineActivity;
import com.dalvelix.pyrus.ui.activity.MyProfileActivity;
import com.dalvelix.pyrus.ui.activity.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The school, from the profile's school row, step by step down to the server's schools. */
@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
        app = SignedIn.launchHome();
        // mine_avatar is clicked twice: from home it opens MineActivity, and there it opens
        // MyProfileActivity.
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        app.click(R.id.mine_avatar).waitFor(MyProfileActivity.class);
        app.click(R.id.profile_school_layout).waitFor(SelectSchoolActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the school once the server's list of the step has come. */
    private void chooseSchool(String name) {
        // The school list fills from the server, so tapping a name before the adapter has rows
        // would find nothing. The wait ends once the result list inside the SCHOOL level's layout
        // has at least one item.
        app.waitUntil(() -> ((ListView) app.top().findViewById(RegionLevel.SCHOOL.layoutId)
                .findViewById(R.id.result_list)).getCount() > 0);
        app.tap(name);
    }

    private void assertSchoolChosen(String name, long id) throws Exception {
        app.waitFor(MyProfileActivity.class);
        assertEquals(name, app.text(R.id.school_tv));
        JSONObject info = call("user_info", "t", AppPreferences.getToken(context));
        assertEquals(name, info.getString("schoolName"));
        // schoolName is read at the top level, but schoolId sits inside the "data" string, which
        // is parsed again.
        assertEquals(id, new JSONObject(info.getString("data")).getLong("schoolId"));
    }

    @Test
    public void provinceCityDistrictAndSchool() throws Exception {
        app.tap("初中");
        app.tap("江苏省");
        app.tap("南京市");
        app.tap("玄武区");
        chooseSchool("玄武区实验初级中学");
        assertSchoolChosen("玄武区实验初级中学", 1007);
    }

    @Test
    public void municipalityGoesStraightToItsDistrictsAndCityWithoutDistrictsToItsSchools() throws Exception {
        app.tap("高中");
        app.tap("北京市");
        // Tapping "北京市" shows the district level at once, with no city step in between.
        assertEquals(View.VISIBLE, app.top().findViewById(RegionLevel.DIS.layoutId).getVisibility());
        // Goes back to the province list to try a second path.
        app.back();
        app.tap("广东省");
        // "东莞市" leads to its schools with no district step; chooseSchool waits for them to load.
        app.tap("东莞市");
        chooseSchool("东莞市第一高级中学");
        assertSchoolChosen("东莞市第一高级中学", 1014);
    }
}
