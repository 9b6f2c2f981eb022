/*
 * Robolectric tests of DictSelectorActivity. Each test opens it with an Intent naming a dictionary
 * module, plus optional extras for data, id range, history and choice mode, then lays out the
 * list, taps rows and reads the result Intent. The helpers build intents and Gson data, force
 * layout so that list rows exist, and find the title and empty-state views. Modules that load from
 * the server get a TestBackend with canned replies, and tearDown closes it so the fixed port is
 * free for the next test.
 */
package com.pelvomex.xiaoniuandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.TestBackend;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.DispatchCityGroupInfo;
import com.pelvomex.xiaoniuandroid.model.SettlemtTargetInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictSelectorActivityTest {

    /**
     * Set only by tests that need a server; null otherwise.
     */
    private TestBackend backend;

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.close();
        }
    }

    static Intent dict(String module) {
        // DICT_MODULE picks the dictionary: its title, its rows and where they come from.
        return new Intent(RuntimeEnvironment.getApplication(), DictSelectorActivity.class).putExtra("DICT_MODULE", module);
    }

    static ArrayList<HashMap<String, Object>> data(String json) {
        // Gson parses leniently here, so the tests can write unquoted keys and single-quoted
        // strings.
        return new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
    }

    static DictSelectorActivity open(Intent intent) {
        // setup runs create, start and resume. Idling then runs the work the activity posted to
        // the main thread.
        DictSelectorActivity activity = Robolectric.buildActivity(DictSelectorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    static List<String> rows(Activity activity) {
        ListView listView = list(activity);
        // A ListView makes row views only on layout. A height of 4000 pixels is enough for every
        // row in these tests to become a child.
        listView.measure(0, 0);
        listView.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Each row is a NiuItem whose title holds the row text.
            names.add(((NiuItem) listView.getChildAt(i)).getTitle());
        }
        return names;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_title)).getText().toString();
    }

    static void tap(Activity activity, int position) {
        // Lays out first so that the row to click exists as a child.
        rows(activity);
        shadowOf(list(activity)).performItemClick(position);
    }

    /** The empty state is the view added after the list in ll. */
    static View emptyState(Activity activity) {
        ViewGroup ll = (ViewGroup) activity.findViewById(R.id.ll);
        return ll.getChildAt(ll.getChildCount() - 1);
    }

    @Test
    public void singleChoiceReturnsTappedRowAndBackCancels() {
        // With DICT_DATA the caller supplies the rows, while car_color still sets the title 车牌颜色.
        Intent intent = dict("car_color").putExtra("DICT_DATA", data("[{dict_code:'1',dict_name:'蓝色'},{dict_code:'2',dict_name:'黄色'}]"));
        DictSelectorActivity activity = open(intent);
        assertEquals("车牌颜色", title(activity));
        assertEquals(Arrays.asList("蓝色", "黄色"), rows(activity));

        tap(activity, 1);
        // A single-choice tap finishes the activity at once with RESULT_OK, without any OK button.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        HashMap<?, ?> item = (HashMap<?, ?>) result.getSerializableExtra("DICT_CHECKED_ITEM");
        // For these rows, dict_id carries the code just as dict_code does.
        assertEquals("2", item.get("dict_id"));
        assertEquals("2", item.get("dict_code"));
        assertEquals("黄色", item.get("dict_name"));
        assertEquals(1, result.getIntExtra("DICT_CHECKED_POSITION", 0));
        // The activity writes INDEX as -1 itself, since the fallback given here is 0.
        assertEquals(-1, result.getIntExtra("INDEX", 0));

        // A fresh instance, because the first one has already finished.
        DictSelectorActivity other = open(intent);
        other.findViewById(R.id.btn_back_activity).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiChoiceStartsWithHistoryAndReturnsCheckedRows() {
        // HIS_DICT_IDS 1 pre-checks the second row.
        DictSelectorActivity activity = open(dict("relationType").putExtra("SINGLE_CHOICE", false).putExtra("HIS_DICT_IDS", "1")
                .putExtra("DICT_DATA", data("[{dict_code:'a',dict_name:'自有'},{dict_code:'b',dict_name:'挂靠'},{dict_code:'c',dict_name:'外协'}]")));
        rows(activity);
        assertTrue(list(activity).isItemChecked(1));
        assertTrue(((Checkable) list(activity).getChildAt(1)).isChecked());

        // Tapping row 1 unchecks it and rows 0 and 2 get checked, so the result lists those two in
        // list order.
        tap(activity, 1);
        tap(activity, 0);
        tap(activity, 2);
        activity.findViewById(R.id.btn_ok_activity).performClick();
        // Multi-choice returns RESULT_FIRST_USER, not RESULT_OK, along with a list of maps and a
        // list of positions.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) result.getSerializableExtra("DICT_CHECKED_ITEM");
        assertEquals("自有", items.get(0).get("dict_name"));
        assertEquals("外协", items.get(1).get("dict_name"));
        assertEquals(2, items.size());
        assertEquals(Arrays.asList(0, 2), result.getSerializableExtra("DICT_CHECKED_POSITION"));
    }

    @Test
    public void callerSuppliedModulesBuildTheirRows() {
        // delivery_city_selector takes DispatchCityGroupInfo objects. Its row shows the shortened
        // city with its count in full-width brackets.
        ArrayList<DispatchCityGroupInfo> cities = new Gson().fromJson("[{cityCode:'310100',city:'上海市',count:3}]",
                new TypeToken<ArrayList<DispatchCityGroupInfo>>() {}.getType());
        DictSelectorActivity delivery = open(dict("delivery_city_selector").putExtra("DICT_DATA", cities));
        assertEquals(Arrays.asList("上海（3）"), rows(delivery));
        assertEquals("发货城市", title(delivery));

        // newOrderType builds its two rows without any DICT_DATA.
        assertEquals(Arrays.asList("承运订单", "委托订单"), rows(open(dict("newOrderType"))));
    }

    @Test
    public void localModuleShowsItsLiveRowsWithinTheRange() {
        // vehicle_code_color has its rows built in, and five of them are shown.
        DictSelectorActivity activity = open(dict("vehicle_code_color"));
        assertEquals("车牌颜色", title(activity));
        assertEquals(Arrays.asList("蓝色", "黄色", "黑色", "白色", "绿色"), rows(activity));

        ArrayList<String> range = new ArrayList<>(Arrays.asList("2", "3", "9"));
        // The range 2, 3, 9 leaves the rows 黄色 and 黑色; 9 matches no row.
        assertEquals(Arrays.asList("黄色", "黑色"), rows(open(dict("vehicle_code_color").putExtra("DICT_IDS_RANGE", range))));
    }

    @Test
    public void statusModulesAddFixedRowsAndCompanyTypeHidesRow() {
        List<String> goods = rows(open(dict("goods_status")));
        // goods_status puts a fixed 全部 row first, and order_status a fixed 已完结 row last.
        assertEquals("全部", goods.get(0));
        List<String> orders = rows(open(dict("order_status")));
        assertEquals("已完结", orders.get(orders.size() - 1));

        assertTrue(rows(open(dict("pod_type"))).contains("纸质回单"));
        // A company of type 2541010 hides the 纸质回单 row. This line writes the application's user
        // info, which is read when the next activity opens.
        NiuApplication.getInstance().setUserInfo(new Gson().fromJson("{companyInfo:{companyType:'2541010'}}", UserInfo.class));
        DictSelectorActivity pod = open(dict("pod_type"));
        assertEquals("回单要求", title(pod));
        assertFalse(rows(pod).contains("纸质回单"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noPodRowExcludesEveryOtherRow() {
        DictSelectorActivity activity = open(dict("pod_type").putExtra("SINGLE_CHOICE", false));
        List<String> names = rows(activity);
        // Positions are looked up by name, so the test does not depend on row order.
        int none = names.indexOf("不需要回单");
        int paper = names.indexOf("纸质回单");
        int photo = names.indexOf("回单照片");
        ListView listView = list(activity);

        tap(activity, paper);
        // Checking 不需要回单 unchecks every other row.
        tap(activity, none);
        assertTrue(listView.isItemChecked(none));
        assertFalse(listView.isItemChecked(paper));
        // Checking any other row unchecks 不需要回单 in turn.
        tap(activity, photo);
        assertFalse(listView.isItemChecked(none));
        assertTrue(listView.isItemChecked(photo));

        activity.findViewById(R.id.btn_ok_activity).performClick();
        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) shadowOf(activity).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        // Only 回单照片 is left checked, so it is the single returned item.
        assertEquals(1, items.size());
        assertEquals("回单照片", items.get(0).get("dict_name"));
    }

    @Test
    public void multiChoiceWithOneRowReturnsOnTap() {
        DictSelectorActivity activity = open(dict("gender").putExtra("SINGLE_CHOICE", false).putExtra("DICT_DATA", data("[{dict_code:'m',dict_name:'男'}]")));
        // With a single row, multi-choice returns on the tap itself, without the OK button.
        tap(activity, 0);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
    }

    @Test
    public void serverModulesListTheirRowsAndReturnTheTappedOne() throws Exception {
        backend = new TestBackend();
        // Service 118 feeds department, 119 feeds principal and 5020 feeds settle_select.
        backend.ok(118, "{arrOrgInfo:[{orgID:'1001',orgName:'运营部'},{orgID:'1002',orgName:'财务部'}]}");
        backend.ok(119, "{arrUserSimpleInfo:[{userID:'2001',userName:'张伟',mobile:'13800000001'}]}");
        backend.ok(5020, "{arrSettlemtTargetInfo:[{settlementTargetType:'1',settlementTargetName:'承运商'}]}");

        DictSelectorActivity department = open(dict("department"));
        // Rows arrive asynchronously, so the test waits for the list count.
        TestBackend.waitFor(() -> list(department).getCount() == 2);
        assertEquals("部门", title(department));
        tap(department, 1);
        HashMap<?, ?> item = (HashMap<?, ?>) shadowOf(department).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        // department puts the row position in dict_id and orgID in dict_code.
        assertEquals("1", item.get("dict_id"));
        assertEquals("1002", item.get("dict_code"));

        DictSelectorActivity principal = open(dict("principal"));
        TestBackend.waitFor(() -> list(principal).getCount() == 1);
        tap(principal, 0);
        item = (HashMap<?, ?>) shadowOf(principal).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        // principal puts the mobile number in dict_id.
        assertEquals("13800000001", item.get("dict_id"));
        assertEquals("张伟", item.get("dict_name"));

        DictSelectorActivity settle = open(dict("settle_select"));
        TestBackend.waitFor(() -> list(settle).getCount() == 1);
        tap(settle, 0);
        item = (HashMap<?, ?>) shadowOf(settle).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        // settle_select puts the whole SettlemtTargetInfo object in dict_id.
        assertEquals("承运商", ((SettlemtTargetInfo) item.get("dict_id")).getSettlementTargetName());
    }

    @Test
    public void trailerTypesAreFilteredSearchedAndRechecked() throws Exception {
        backend = new TestBackend();
        backend.ok(7091, "{arrDicts:[{id:'3001',name:'重型半挂牵引车'},{id:'3010',name:'重型普通半挂车'},{id:'3011',name:'重型厢式半挂车'}]}");
        DictSelectorActivity activity = open(dict("car_type_net").putExtra("isTrailer", true).putExtra("HIS_DICT_IDS", "3011")
                .putExtra("DICT_PARA", data("[{type:'car_type'}]")));
        TestBackend.waitFor(() -> list(activity).getCount() > 0);
        // The type given in DICT_PARA goes into the service-7091 request body.
        assertEquals("car_type", backend.last(7091).getAsJsonObject("body").get("type").getAsString());
        // isTrailer drops 重型半挂牵引车 from the three returned types, leaving two.
        assertEquals(Arrays.asList("重型普通半挂车", "重型厢式半挂车"), rows(activity));
        // HIS_DICT_IDS 3011 checks that row at its position after filtering.
        assertTrue(list(activity).isItemChecked(1));

        EditText search = (EditText) activity.findViewById(R.id.SearchView);
        // This module shows the search box.
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("厢式");
        // The search keeps the rows whose names contain the text.
        assertEquals(Arrays.asList("重型厢式半挂车"), rows(activity));
        search.setText("冷藏");
        assertEquals(0, list(activity).getCount());
        // When nothing matches, the empty state shows.
        assertEquals(View.VISIBLE, emptyState(activity).getVisibility());
        assertTrue(emptyState(activity).isShown());
        search.setText("");
        assertEquals(2, rows(activity).size());
        // Clearing the search restores both rows and hides the empty state.
        assertEquals(View.GONE, emptyState(activity).getVisibility());
    }

    @Test
    public void emptyListShowsEmptyStateAndRefusalShowsMessage() throws Exception {
        backend = new TestBackend();
        backend.ok(7091, "{arrDicts:[]}");
        DictSelectorActivity activity = open(dict("transport_mode").putExtra("DICT_PARA", data("[{type:'transport_mode'}]")));
        TestBackend.waitFor(() -> emptyState(activity).getVisibility() == View.VISIBLE);
        // An empty arrDicts shows 暂无数据.
        assertEquals("暂无数据", ((TextView) emptyState(activity)).getText().toString());

        backend.reply(118, -1, "无权查看部门", "null");
        open(dict("department"));
        // A non-zero code shows its msg in a dialog.
        TestBackend.waitForDialog("无权查看部门");
    }
}
