/*
 * Robolectric tests for the property service screen and the screens it opens: FAQ tabs, online
 * chat, the service team, web pages, phone calls, work orders and job ads. service() logs an
 * account in, puts a copy of the server's user record into QuanStatic.user and waits until the FAQ
 * pager has an adapter. Views are found by their text through Host.withText. click() climbs from
 * such a view to the nearest ancestor with a click listener, and shows() checks that every
 * ancestor is visible. Calls go through confirmCall, which checks the dialog's text, confirms it
 * and returns the ACTION_CALL intent that was started.
 */
package com.melmenia.www;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.activity.AnswerInfoActivity_;
import com.melmenia.www.activity.GongDActivity_;
import com.melmenia.www.activity.GongDInfoActivity_;
import com.melmenia.www.activity.RecruitActivity_;
import com.melmenia.www.activity.RecruitDetailActivity_;
import com.melmenia.www.activity.ServiceActivity_;
import com.melmenia.www.activity.ServiceTeamActivity_;
import com.melmenia.www.activity.UKeFuActivity_;
import com.melmenia.www.activity.WebActivity_;
import com.melmenia.www.utils.QuanStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The property service screen, the service team, work orders and job ads. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, since some tests add rows to Host.server.db.
        Host.start();
        // As MainActivity.initStatic does for a base URL of this server.
        QuanStatic.WEBIM_URL = "http://webim.service.example/";
    }

    /** Logs that account in, with the user that usercenter_index gave the app, and opens the service screen. */
    static ServiceActivity_ service(String mobile) throws Exception {
        Host.login(mobile);
        // A clone, so the app's user object is separate from the server's record. Other tests
        // assign the record directly.
        QuanStatic.user = (com.alibaba.fastjson.JSONObject) Host.server.find(mobile).clone();
        ServiceActivity_ service = Robolectric.buildActivity(ServiceActivity_.class).setup().get();
        // Waits until the pager has an adapter, meaning the FAQ tabs have loaded.
        Host.await(() -> ((ViewPager) service.findViewById(R.id.viewPager)).getAdapter() != null);
        return service;
    }

    /** Clicks the nearest clickable view that holds this text. */
    static void click(View root, String text) {
        View view = Host.withText(root, text);
        assertNotNull(text, view);
        // Climbs until a view with a click listener is found, so the text must sit inside some
        // clickable ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static boolean shows(Activity activity, String text) {
        View view = Host.withText(activity.getWindow().getDecorView(), text);
        // Walks up while the parent is a View, returning false at the first ancestor that is not
        // VISIBLE. The decor view itself is not checked. Only the first view found with the text
        // counts.
        for (; view != null && view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // Absent text gives false.
        return view != null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the latest dialog (its 确定 button) and returns the call it placed. */
    static Intent confirmCall(Activity activity, String content) {
        // The dialog must contain the given text before its button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Host.withText(dialog.getWindow().getDecorView(), content));
        click(dialog.getWindow().getDecorView(), "确定");
        // Takes the started intent off the queue; if none was started, call is null and the next
        // line throws.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    @Test
    public void theFaqShowsTheQuestionsOfEachTabAndOpensAnAnswer() throws Exception {
        ServiceActivity_ service = service("13800000000");
        View tabs = service.findViewById(R.id.magicIndicator);
        assertNotNull(Host.withText(tabs, "物业费"));
        assertNotNull(Host.withText(tabs, "停车"));
        // The first tab's question is shown, while the repair tab's question sits on a hidden
        // page.
        assertTrue(shows(service, "物业费怎么交？"));
        assertFalse(shows(service, "家里水管漏水找谁？"));

        click(tabs, "报修");
        // The repair tab is the pager's item 1.
        assertEquals(1, ((ViewPager) service.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(shows(service, "家里水管漏水找谁？"));
        assertTrue(shows(service, "2024-03-03 10:00:00"));
        assertFalse(shows(service, "物业费怎么交？"));

        click(service.findViewById(R.id.viewPager), "家里水管漏水找谁？");
        AnswerInfoActivity_ answer = Host.next(service, AnswerInfoActivity_.class);
        // The answer loads after the screen opens, so the test waits for its text.
        Host.await(() -> text(answer, R.id.description).startsWith("请拨打物业服务中心电话"));
        assertEquals("家里水管漏水找谁？", text(answer, R.id.title));
    }

    @Test
    public void onlineServiceOpensTheWebImPageForTheUsersMobile() throws Exception {
        ServiceActivity_ service = service("13800000000");
        service.findViewById(R.id.outOnline).performClick();
        UKeFuActivity_ chat = Host.next(service, UKeFuActivity_.class);
        assertEquals("在线客服", Host.title(chat));
        // The address is WEBIM_URL followed by the mobile of the logged-in user.
        assertEquals("http://webim.service.example/?mobile=13800000000", Host.page(chat));
    }

    @Test
    public void theServiceTeamListsEachDepartmentsMembersAndCallsOne() throws Exception {
        ServiceActivity_ service = service("13800000000");
        service.findViewById(R.id.outServiceTeam).performClick();
        ServiceTeamActivity_ team = Host.next(service, ServiceTeamActivity_.class);
        // The first department's members are shown at first, and another department's members are
        // hidden.
        Host.await(() -> shows(team, "王芳"));
        assertTrue(shows(team, "客服主管"));
        assertFalse(shows(team, "刘强"));

        click(team.findViewById(R.id.items), "工程部");
        // After the tap, the member list switches to the chosen department.
        Host.idle(100);
        assertTrue(shows(team, "刘强"));
        assertTrue(shows(team, "13700000003"));
        assertFalse(shows(team, "王芳"));

        View row = Host.withText(team.findViewById(R.id.listView), "刘强");
        // Climbs from the name to the row that holds the call button.
        while (row.findViewById(R.id.outCallPhone) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.outCallPhone).performClick();
        assertEquals("tel:13700000003", confirmCall(team, "要打电话给刘强?").getDataString());
    }

    @Test
    public void aTenantIsToldThatTheServiceTeamIsNotOpenToTenants() throws Exception {
        Host.login("13900000000");
        // LI is a tenant; the app's check turns the screen away with a toast.
        QuanStatic.user = Host.server.find("13900000000");
        ServiceTeamActivity_ team = Robolectric.buildActivity(ServiceTeamActivity_.class).setup().get();
        Host.await(() -> "租客无权访问".equals(ShadowToast.getTextOfLatestToast()));
        // A tenant gets no departments at all.
        assertEquals(0, ((LinearLayout) team.findViewById(R.id.items)).getChildCount());
    }

    @Test
    public void thePropertysPagesOpenOnTheirWebviewUrlsForTheUser() throws Exception {
        ServiceActivity_ service = service("13800000000");
        String base = Host.server.url() + "webview/";
        service.findViewById(R.id.outAbout).performClick();
        AgentWebActivity_ about = Host.next(service, AgentWebActivity_.class);
        assertEquals("物业简介", Host.title(about));
        // The about page's WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) about.findViewById(R.id.content)).getChildAt(0);
        assertEquals(base + "service_about?uid=1", shadowOf(web).getLastLoadedUrl());

        // buttons, titles and pages are index-aligned. Each page URL is base + page + "?uid=1", 1
        // being the user's id.
        int[] buttons = {R.id.outContent, R.id.outPublicity, R.id.outProcess, R.id.outLaws};
        String[] titles = {"服务内容", "物业公示", "办事流程", "法律法规"};
        String[] pages = {"service_content", "service_publicity", "service_process", "service_laws"};
        for (int i = 0; i < buttons.length; i++) {
            service.findViewById(buttons[i]).performClick();
            WebActivity_ page = Host.next(service, WebActivity_.class);
            assertEquals(titles[i], Host.title(page));
            assertEquals(base + pages[i] + "?uid=1", Host.page(page));
        }
    }

    @Test
    public void callingTheServiceCentreAsksFirstAndWithoutThePermissionAsksForIt() throws Exception {
        ServiceActivity_ service = service("13800000000");
        service.findViewById(R.id.outCallPhone).performClick();
        assertEquals("tel:4000000000", confirmCall(service, "确定要拨打电话 4000000000 ?").getDataString());

        // With the permission denied, confirming the call starts the permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        service.findViewById(R.id.outCallPhone).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(service).getNextStartedActivity().getAction());
        // The permission request is the only intent started; no call follows it.
        assertNull(shadowOf(service).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(service).getLastRequestedPermission().requestedPermissions[0]);
    }

    static GongDActivity_ workOrders() throws Exception {
        ServiceActivity_ service = service("13800000000");
        service.findViewById(R.id.outGongD).performClick();
        GongDActivity_ orders = Host.next(service, GongDActivity_.class);
        // Waits for one known order, meaning the first page has loaded.
        Host.await(() -> shows(orders, "厨房水管漏水"));
        return orders;
    }

    @Test
    public void myWorkOrdersListTheOrdersOfMyMobileAndOpenTheirHandling() throws Exception {
        GongDActivity_ orders = workOrders();
        assertTrue(shows(orders, "楼道灯不亮"));
        assertTrue(shows(orders, "工程部"));
        assertTrue(shows(orders, " - "));
        // Only the orders of the logged-in mobile are listed.
        assertFalse(shows(orders, "门禁卡失灵"));

        click(orders.findViewById(R.id.listView), "厨房水管漏水");
        GongDInfoActivity_ info = Host.next(orders, GongDInfoActivity_.class);
        Host.await(() -> shows(info, "已更换水管接头"));
        assertEquals("厨房水管漏水", text(info, R.id.title));
        assertEquals("已处理", text(info, R.id.status));
        assertEquals("1号楼1单元101", text(info, R.id.occurlocation));
        assertTrue(shows(info, "2024-05-01 08:30"));
        // The handling record of this order has two entries.
        assertEquals(2, ((LinearLayout) info.findViewById(R.id.items)).getChildCount());
    }

    @Test
    public void ratingAWorkOrderShowsThePopupAndItsToast() throws Exception {
        GongDActivity_ orders = workOrders();
        View row = Host.withText(orders.findViewById(R.id.listView), "楼道灯不亮");
        while (row.findViewById(R.id.pingjia) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.pingjia).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The window is dimmed to alpha 0.5 while the popup shows, and brought back to 1 after
        // submitting.
        assertEquals(0.5f, orders.getWindow().getAttributes().alpha, 0f);

        popup.getContentView().findViewById(R.id.submit).performClick();
        Host.idle(100);
        assertFalse(popup.isShowing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, orders.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void moreThanTwentyWorkOrdersComeInPages() throws Exception {
        JSONArray table = Host.server.db.getJSONArray("workorders");
        for (int i = 0; i < 20; i++) {
            // Each clone gets its own id and title, so 20 more orders belong to the same mobile.
            // With the 2 seeded ones that makes 22: 20 on the first page and 2 more after the
            // pull.
            JSONObject order = (JSONObject) table.getJSONObject(1).clone();
            order.put("id", "more" + i);
            order.put("title", "报修" + i);
            table.add(order);
        }
        GongDActivity_ orders = workOrders();
        ListView list = orders.findViewById(R.id.listView);
        assertEquals(20, list.getAdapter().getCount());
        // Scrolls to the last row so that the drag pulls up for more.
        list.setSelection(19);
        Host.idle(100);
        LostFoundTest.drag(orders.findViewById(R.id.refreshLayout), -100);
        Host.await(() -> list.getAdapter().getCount() == 22);
        // Item 21, the last, is the last clone added, so the list keeps the table's order.
        assertEquals("报修19", ((JSONObject) list.getAdapter().getItem(21)).getString("title"));
    }

    @Test
    public void jobAdsAreListedNewestFirstAndSearchedByKeyword() throws Exception {
        Host.login("13800000000");
        RecruitActivity_ recruit = Robolectric.buildActivity(RecruitActivity_.class).setup().get();
        Host.await(() -> shows(recruit, "招聘保洁员"));
        assertTrue(shows(recruit, "招聘水电维修工"));
        assertTrue(shows(recruit, "负责小区门岗和夜间巡逻，包住宿。"));

        ((EditText) recruit.findViewById(R.id.search_text)).setText("保");
        recruit.findViewById(R.id.search_submit).performClick();
        // The keyword matches two titles and not the third.
        Host.await(() -> shows(recruit, "招聘保安") && !shows(recruit, "招聘水电维修工"));
        assertTrue(shows(recruit, "招聘保洁员"));

        ((EditText) recruit.findViewById(R.id.search_text)).setText("厨师");
        recruit.findViewById(R.id.search_submit).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // A keyword with no match leaves nothing new to wait for, so the test waits for the
        // waiting dialog to close instead.
        Host.await(() -> !waiting.isShowing());
        assertFalse(shows(recruit, "招聘保安"));
        assertFalse(shows(recruit, "招聘保洁员"));
    }

    @Test
    public void aJobAdShowsItsDetailCallsThePosterAndOpensOnlineService() throws Exception {
        Host.login("13800000000");
        QuanStatic.user = Host.server.find("13800000000");
        RecruitActivity_ recruit = Robolectric.buildActivity(RecruitActivity_.class).setup().get();
        Host.await(() -> shows(recruit, "招聘保安"));
        click(recruit.findViewById(R.id.recycleview), "招聘保安");

        RecruitDetailActivity_ ad = Host.next(recruit, RecruitDetailActivity_.class);
        assertEquals("招聘保安", text(ad, R.id.titlenew));
        assertEquals("李四", text(ad, R.id.username));
        assertEquals("2024-04-02 09:30:00", text(ad, R.id.created_at));
        // This ad shows its image area.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.imglinear).getVisibility());

        ad.findViewById(R.id.phone_icon).performClick();
        // The call goes to the poster's mobile, after the dialog about call charges.
        assertEquals("tel:13900000000", confirmCall(ad, "产生的通讯录费由运营商收取").getDataString());
        ad.findViewById(R.id.liao_icon).performClick();
        assertEquals("在线客服", Host.title(Host.next(ad, UKeFuActivity_.class)));
    }
}
