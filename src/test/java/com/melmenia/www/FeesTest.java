/*
 * Robolectric tests cover living costs per house, unpaid fees grouped by year, paying them by
 * Alipay or WeChat, paid fees, payment records and the web shop, all against Host's in-process
 * server, whose fees, fee_orders and payments tables the assertions read directly. setUp restarts
 * Host, logs the owner in and clears the static WeChat state and last request; tearDown restores
 * the PayTask.cashier saved in alipayApp, because alipayPays and the shop test replace that static
 * hook. Both payment apps are simulated: Alipay by a package-manager entry for its scheme plus a
 * cashier lambda, WeChat by starting WXPayEntryActivity with a BaseResp bundle. The usual path
 * runs lifePay, then unpaid, then pay, and each helper waits for the server's reply before it
 * returns.
 */
package com.melmenia.www;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melmenia.www.activity.CostsPaidActivity_;
import com.melmenia.www.activity.FeeToBePaidActivity_;
import com.melmenia.www.activity.IndexActivity_;
import com.melmenia.www.activity.LifePayCostActivity_;
import com.melmenia.www.activity.PaymentActivity_;
import com.melmenia.www.activity.PaymentRecordActivity_;
import com.melmenia.www.activity.ShopActivity_;
import com.melmenia.www.fragment.ShopFragment;
import com.melmenia.www.fragment.ShopFragment_;
import com.melmenia.www.item.FeeToBePaidItem;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Living costs per house, unpaid fees, paying them, paid fees, payment records, the web shop. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {
    /**
     * The logged-in account's current house: its rows come first on the living-costs screen and
     * its name heads the unpaid-fees screen.
     */
    static final String CURRENT = "阳光小区西区3号楼1单元1层101";
    /**
     * Captured when the test instance is created, before any test swaps the hook, so tearDown can
     * put it back.
     */
    final PayTask.Cashier alipayApp = PayTask.cashier;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login("13900000000");
        // Both are static, so an earlier test's WeChat state or request would otherwise still be
        // visible here.
        WXPayEntryActivity.state = "";
        WXAPIFactory.lastReq = null;
    }

    @After
    public void tearDown() {
        PayTask.cashier = alipayApp;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // showedToast matches any toast shown so far, not just the latest, so a later toast does
        // not hide the expected one.
        Host.await(() -> ShadowToast.showedToast(text));
    }

    static LifePayCostActivity_ lifePay() {
        LifePayCostActivity_ life = Robolectric.buildActivity(LifePayCostActivity_.class).setup().get();
        LinearLayout first = life.findViewById(R.id.firstItems), other = life.findViewById(R.id.otherItems);
        // Each house gives three rows (property, heating, electricity): 3 rows for the current
        // house, and 33 for the other 11 houses, whose 11th arrives on a second page.
        Host.await(() -> first.getChildCount() == 3 && other.getChildCount() == 33);
        return life;
    }

    /** The unpaid fees of the current house, opened from its 物业费 row on the living-costs screen. */
    static FeeToBePaidActivity_ unpaid(LifePayCostActivity_ life) {
        ((ViewGroup) life.findViewById(R.id.firstItems)).getChildAt(0).findViewById(R.id.outItem).performClick();
        // Host.next returns the FeeToBePaidActivity_ that the row click started.
        FeeToBePaidActivity_ fees = Host.next(life, FeeToBePaidActivity_.class);
        // The owner name stays empty until the server's reply fills the screen, so a non-empty
        // name means the fees are loaded.
        Host.await(() -> !text(fees.getWindow().getDecorView(), R.id.userName).isEmpty());
        return fees;
    }

    static FeeToBePaidItem year(FeeToBePaidActivity_ fees, int i) {
        return (FeeToBePaidItem) ((ViewGroup) fees.findViewById(R.id.items)).getChildAt(i);
    }

    static List<String> years(FeeToBePaidActivity_ fees) {
        List<String> years = new ArrayList<>();
        ViewGroup items = fees.findViewById(R.id.items);
        for (int i = 0; i < items.getChildCount(); i++) {
            years.add(text(items.getChildAt(i), R.id.title));
        }
        return years;
    }

    /** Ticks the year's group and goes on to pay; the payment screen has its invoice types. */
    static ActivityController<PaymentActivity_> pay(FeeToBePaidActivity_ fees, int year) {
        // Ticking a group's checkbox selects every fee of that year.
        year(fees, year).checkbox.performClick();
        fees.findViewById(R.id.outPayment).performClick();
        // The controller is returned rather than the activity, so tests can pause and resume the
        // screen around a payment app's answer.
        ActivityController<PaymentActivity_> payment = Robolectric.buildActivity(PaymentActivity_.class, shadowOf(fees).getNextStartedActivity()).setup();
        // The invoice type starts as electronic once the screen has loaded; the WeChat test later
        // finds "electronic" on the stored order.
        Host.await(() -> "电子发票".equals(text(payment.get().getWindow().getDecorView(), R.id.fap)));
        return payment;
    }

    /** A pull up over the refresh layout: load more. */
    static void pullUp(View refresh) {
        // Both events share the same down time; the finger goes from y=300 to y=100 within 100 ms
        // with no move events, an upward drag of 200 pixels.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static JSONObject fee(int id) {
        // Relies on the fee with id n being row n-1 of the table, so fee(4) reads index 3.
        return Host.server.db.getJSONArray("fees").getJSONObject(id - 1);
    }

    static JSONObject lastOrder() {
        List<Object> orders = Host.server.db.getJSONArray("fee_orders");
        // The newest order is the last row; this throws when no order exists yet.
        return (JSONObject) orders.get(orders.size() - 1);
    }

    /** The device has the Alipay app, which answers its alipays: scheme. */
    static void installAlipay() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** The Alipay app as a test sets it: it pays the order and the provider tells the server so. */
    static void alipayPays() {
        PayTask.cashier = order -> {
            // The order string is split into key=value pairs; "biz_content=" is 12 characters
            // long, so substring(12) is the URL-encoded JSON whose out_trade_no is marked paid on
            // the server.
            for (String pair : order.split("&")) {
                if (pair.startsWith("biz_content=")) {
                    Fees.paid(Host.server, JSONObject.parseObject(URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8)).getString("out_trade_no"));
                }
            }
            Map<String, String> result = new HashMap<>();
            // The same status makes the shop page toast 支付成功, as the shop test below checks.
            result.put("resultStatus", "9000");
            return result;
        };
    }

    /** The WeChat app's answer to a pay request, delivered to the app's WXPayEntryActivity. */
    static void wechatAnswers(int errCode) {
        BaseResp resp = new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX);
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response goes into a Bundle the way the WeChat SDK delivers it, and the bundle
        // becomes the intent extras of the entry activity; an errCode of 0 is what the paid case
        // uses.
        resp.toBundle(bundle);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(bundle)).setup();
    }

    @Test
    public void livingCostsShowEachHouseAsPropertyHeatingAndElectricityRowsAndTheFeeRowOpensItsUnpaidFees() {
        LifePayCostActivity_ life = lifePay();
        ViewGroup first = life.findViewById(R.id.firstItems);
        assertEquals(Arrays.asList("物业费", "暖气费", "电费"), Arrays.asList(text(first.getChildAt(0), R.id.typeName),
                text(first.getChildAt(1), R.id.typeName), text(first.getChildAt(2), R.id.typeName)));
        assertEquals(CURRENT, text(first.getChildAt(2), R.id.text));
        // The property row's amount is the current house's unpaid property total.
        assertEquals("￥2028", text(first.getChildAt(0), R.id.amount));
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.outDaijf).getVisibility());
        // The separator line is hidden on the last of the current house's three rows.
        assertEquals(View.INVISIBLE, first.getChildAt(2).findViewById(R.id.line).getVisibility());
        assertEquals("阳光小区东区1号楼1单元2层201", text(((ViewGroup) life.findViewById(R.id.otherItems)).getChildAt(0), R.id.text));
        // The 11th other house comes from the second page.
        assertEquals("阳光小区西区3号楼1单元2层203", text(((ViewGroup) life.findViewById(R.id.otherItems)).getChildAt(30), R.id.text));

        first.getChildAt(1).findViewById(R.id.outItem).performClick();
        // Clicking the heating row starts no screen; only the property row opens the unpaid fees.
        assertNull(shadowOf(life).getNextStartedActivity());
        FeeToBePaidActivity_ fees = unpaid(life);
        assertEquals(CURRENT, text(fees.getWindow().getDecorView(), R.id.houseName));

        // Back from the unpaid fees after a payment reloads the rows; without one it does not.
        fees.findViewById(R.id.left).performClick();
        // The result intent is set when the screen is left with its left button.
        Intent back = shadowOf(fees).getResultIntent();
        // The default is true, so this passes only when the screen set reload to false explicitly.
        assertFalse(back.getBooleanExtra("reload", true));
        ((ViewGroup) life.findViewById(R.id.otherItems)).removeAllViews();
        // The same intent, now with reload true and result code 1024, is fed back; the living
        // costs reload their other rows from 0 back to 33.
        shadowOf(life).receiveResult(new Intent(life, FeeToBePaidActivity_.class), 1024, back.putExtra("reload", true));
        Host.await(() -> ((ViewGroup) life.findViewById(R.id.otherItems)).getChildCount() == 33);
    }

    @Test
    public void unpaidFeesAreGroupedByYearAndTickingAGroupUpdatesTheTotal() {
        FeeToBePaidActivity_ fees = unpaid(lifePay());
        View screen = fees.getWindow().getDecorView();
        View bar = fees.findViewById(R.id.outPayment);
        assertEquals("王建国", text(screen, R.id.userName));
        assertEquals("13700000009", text(screen, R.id.mobile));
        assertEquals(Arrays.asList("2024物业费", "2025物业费"), years(fees));
        ViewGroup items2024 = year(fees, 0).findViewById(R.id.items);
        assertEquals(3, items2024.getChildCount());
        assertEquals("暖气费", text(items2024.getChildAt(1), R.id.name));
        assertEquals("3920.5元", text(items2024.getChildAt(1), R.id.amount));
        // The group total is the sum of the year's three fees; 2024 has the 3920.5 heating fee
        // among them.
        assertEquals("6535.0", text(year(fees, 0), R.id.hej));
        assertEquals("6151.75", text(year(fees, 1), R.id.hej));
        // Nothing is ticked yet, so the pay bar shows 0.0 and paying only toasts a request to
        // choose fees.
        assertEquals("0.0", text(bar, R.id.amount));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.outPayment).getVisibility());

        fees.findViewById(R.id.outPayment).performClick();
        toast("请选择要交的款项");
        year(fees, 0).checkbox.performClick();
        assertEquals("6535.0", text(bar, R.id.amount));
        year(fees, 1).checkbox.performClick();
        // Both groups ticked: 6535.0 + 6151.75 = 12686.75; unticking 2024 leaves 6151.75.
        assertEquals("12686.75", text(bar, R.id.amount));
        year(fees, 0).checkbox.performClick();
        assertEquals("6151.75", text(bar, R.id.amount));
        fees.findViewById(R.id.outPayment).performClick();
        Intent next = shadowOf(fees).getNextStartedActivity();
        // The fee ids of the ticked 2025 group are passed to the payment screen in its data extra.
        assertEquals("[7, 8, 9]", JSONObject.parseObject(next.getStringExtra("data")).getString("value"));
    }

    @Test
    public void aHouseWithoutUnpaidFeesShowsNoneAndAnotherAccountsHouseIsRefused() {
        JSONObject house = new JSONObject();
        house.put("house_id", 121112);
        house.put("name_long", "阳光小区西区3号楼1单元1层102");
        Intent intent = new Intent().putExtra("data", house.toJSONString());
        // The house is given straight through the data extra, as the living-costs screen would
        // pass it.
        FeeToBePaidActivity_ fees = Robolectric.buildActivity(FeeToBePaidActivity_.class, intent).setup().get();
        Host.await(() -> fees.findViewById(R.id.msg).getVisibility() == View.VISIBLE);
        // With no unpaid fees, the message shows, the pay bar is hidden and no year group is
        // built.
        assertEquals(View.INVISIBLE, fees.findViewById(R.id.outPayment).getVisibility());
        assertEquals(0, ((ViewGroup) fees.findViewById(R.id.items)).getChildCount());

        house.put("house_id", 111111);
        // A house_id that belongs to another account is refused by the server, and the screen
        // toasts the refusal.
        Robolectric.buildActivity(FeeToBePaidActivity_.class, intent.putExtra("data", house.toJSONString())).setup();
        toast("您未绑定该房屋");
    }

    @Test
    public void payingByAlipayWithAChosenInvoiceMarksTheFeesPaidAndRecordsThePayment() {
        FeeToBePaidActivity_ fees = unpaid(lifePay());
        PaymentActivity_ payment = pay(fees, 0).get();
        View screen = payment.getWindow().getDecorView();
        assertEquals("物业费", text(screen, R.id.detail));
        assertEquals("6535.0", text(screen, R.id.price));
        payment.findViewById(R.id.outFap).performClick();
        // The invoice dialog lists the types by text; choosing paper changes the label on the
        // payment screen.
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "纸质发票").performClick();
        assertEquals("纸质发票", text(screen, R.id.fap));

        installAlipay();
        alipayPays();
        // Switches the method to Alipay; the WeChat test pays without this click, so WeChat is the
        // default.
        payment.findViewById(R.id.outAliPay).performClick();
        payment.findViewById(R.id.payment).performClick();
        Host.await(payment::isFinishing);
        // The paid screen finishes with result code 1024, the same code the fees screen receives
        // below.
        assertEquals(1024, shadowOf(payment).getResultCode());
        JSONObject order = lastOrder();
        assertEquals("paper", order.getString("invoice_type"));
        assertEquals("alipay", order.getString("pay_type"));
        // Fees 4 and 6 of the paid 2024 group point at the new order, while fee 7 of 2025 stays
        // unpaid with an empty paid_order.
        assertEquals(order.getString("id"), fee(4).getString("paid_order"));
        assertEquals(order.getString("id"), fee(6).getString("paid_order"));
        assertEquals("", fee(7).getString("paid_order"));
        List<Object> payments = Host.server.db.getJSONArray("payments");
        JSONObject record = (JSONObject) payments.get(payments.size() - 1);
        // The payment record joins the paid fee types, the payer and the amount with two decimals.
        assertEquals("物业费、暖气费、电费-李四-6535.00", record.getString("type_name") + "-" + record.getString("user_name") + "-" + record.getString("money"));

        // The paid group leaves the unpaid list, and the living costs learn that something was paid.
        shadowOf(fees).receiveResult(new Intent(fees, PaymentActivity_.class), 1024, shadowOf(payment).getResultIntent());
        // Receiving the payment's result makes the fees screen reload, and only the 2025 group
        // remains.
        Host.await(() -> years(fees).equals(Arrays.asList("2025物业费")));
        fees.onBackPressed();
        assertTrue(shadowOf(fees).getResultIntent().getBooleanExtra("reload", false));
        // The same fees can't be paid twice.
        Robolectric.buildActivity(PaymentActivity_.class, payment.getIntent()).setup();
        toast("所选费用已缴纳或不存在");
    }

    @Test
    public void payingByWechatFinishesWhenTheWechatAppAnswersPaid() {
        ActivityController<PaymentActivity_> controller = pay(unpaid(lifePay()), 1);
        PaymentActivity_ payment = controller.get();
        payment.findViewById(R.id.payment).performClick();
        // The pay request goes out once the order exists; its prepayId is the new order's id.
        Host.await(() -> WXAPIFactory.lastReq != null && lastOrder().getString("id").equals(((PayReq) WXAPIFactory.lastReq).prepayId));
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertEquals(QuanStatic.APP_ID, req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
        assertEquals("electronic", lastOrder().getString("invoice_type"));

        // The answer arrives while the payment screen is paused; the server marks the order paid
        // first, and the screen is expected to have finished once it resumes.
        controller.pause();
        Fees.paid(Host.server, req.prepayId);
        wechatAnswers(0);
        controller.resume();
        assertTrue(payment.isFinishing());
        assertEquals(1024, shadowOf(payment).getResultCode());
        // Fee 9 is in the 2025 group, so paying group 1 marks it paid under the WeChat order.
        assertEquals(req.prepayId, fee(9).getString("paid_order"));
    }

    @Test
    public void unpaidAnswersOfBothPaymentAppsLeaveTheFeesUnpaid() {
        FeeToBePaidActivity_ fees = unpaid(lifePay());
        ActivityController<PaymentActivity_> controller = pay(fees, 0);
        PaymentActivity_ payment = controller.get();
        payment.findViewById(R.id.payment).performClick();
        // sendReq runs on the reply's thread: the request is set before the answer is started.
        Host.await(() -> WXAPIFactory.lastReq != null && shadowOf(payment).peekNextStartedActivity() != null);
        controller.pause();
        // Starting the entry activity with no BaseResp extras counts as an unpaid answer: the
        // screen toasts a failure and the static state stays empty.
        Host.next(payment, WXPayEntryActivity.class);
        controller.resume();
        toast("充值失败");
        assertEquals("", WXPayEntryActivity.state);

        payment.findViewById(R.id.outAliPay).performClick();
        payment.findViewById(R.id.payment).performClick();
        // Without the Alipay app installed the payment stops before any order is created, so only
        // two orders exist: one for WeChat and one for the second Alipay try.
        toast("请先安装支付宝");
        installAlipay();
        payment.findViewById(R.id.payment).performClick();
        // The real cashier saved in alipayApp does not report success, so the screen stays open.
        toast("支付失败");
        assertFalse(payment.isFinishing());
        assertEquals(2, Host.server.db.getJSONArray("fee_orders").size());
        for (int id = 4; id <= 6; id++) {
            assertEquals("", fee(id).getString("paid_order"));
        }
        // The payments table keeps its 11 rows; no unpaid answer adds a record.
        assertEquals(11, Host.server.db.getJSONArray("payments").size());
    }

    @Test
    public void thePaidFeesScreenIsAnsweredByTheServer() {
        CostsPaidActivity_ paid = Robolectric.buildActivity(CostsPaidActivity_.class).setup().get();
        // Waits until OkHttp has no call in flight, then idles 100 ms more, so any toast or screen
        // the reply would trigger has had time to appear.
        Host.await(() -> PublicUtil.okHttpClient.dispatcher().runningCallsCount() == 0);
        Host.idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void paymentRecordsArePagedNewestFirst() throws Exception {
        LifePayCostActivity_ life = lifePay();
        life.findViewById(R.id.right).performClick();
        PaymentRecordActivity_ records = Host.next(life, PaymentRecordActivity_.class);
        ListView list = records.findViewById(R.id.listView);
        // The rows that the list shows once the reply is in, without a forced layout.
        Host.await(() -> list.getChildCount() > 0);
        // The first page holds 10 records, newest first, out of the 11 in the table.
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("物业费、暖气费、电费-李四", text(first, R.id.title));
        assertEquals("-6561.00", text(first, R.id.money));
        // The expected date is formatted with the same pattern and the default time zone, so the
        // check holds wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1701742800000L)), text(first, R.id.date));
        // populateItems lays out every adapter row, so row 9 has a view even though the list was
        // not measured for it.
        shadowOf(list).populateItems();
        assertEquals("暖气费-李四", text(list.getChildAt(9), R.id.title));
        assertEquals("-3920.50", text(list.getChildAt(9), R.id.money));

        // A pull up at the end of the list loads the next page, until there is none.
        list.setSelection(9);
        pullUp(records.findViewById(R.id.refreshLayout));
        Host.await(() -> list.getAdapter().getCount() == 11);
        shadowOf(list).populateItems();
        assertEquals("物业费-李四", text(list.getChildAt(10), R.id.title));
        assertEquals("-2028.00", text(list.getChildAt(10), R.id.money));
        pullUp(records.findViewById(R.id.refreshLayout));
        // The third page is empty: the count stays 11 and the screen toasts that there is no more
        // data.
        toast("没有更多数据了");
        assertEquals(11, list.getAdapter().getCount());

        // Another account sees only its own records: none.
        Host.login("13800000000");
        ListView none = Robolectric.buildActivity(PaymentRecordActivity_.class).setup().get().findViewById(R.id.listView);
        // With no reply expected to fill the list, a fixed 1000 ms idle stands in for a wait.
        Host.idle(1000);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void theWebShopLoadsWithTheTicketAndItsPayBridgeReachesThePaymentApps() throws Exception {
        ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class).setup().get();
        WebView page = (WebView) ((ViewGroup) shop.findViewById(R.id.content)).getChildAt(0);
        // The shop activity loads its page with the login ticket in the hash fragment.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/?ticket=" + QuanStatic.ticket));

        ActivityController<IndexActivity_> index = Robolectric.buildActivity(IndexActivity_.class).setup();
        ShopFragment fragment = new ShopFragment_();
        // The fragment is put into a main screen's content view so it runs with an IndexActivity_
        // as host.
        index.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        ViewGroup content = fragment.getView().findViewById(R.id.content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals(QuanStatic.SHOP_URL + "?ticket=" + QuanStatic.ticket, shadowOf(web).getLastLoadedUrl());
        // The page reaches the app through the JavaScript interface registered under the name
        // "android".
        ShopFragment.AndroidInterface bridge = (ShopFragment.AndroidInterface) shadowOf(web).getJavascriptInterface("android");

        // The page calls the bridge on the WebView's own thread.
        JSONObject wechat = new JSONObject();
        wechat.put("appid", QuanStatic.APP_ID);
        wechat.put("prepayid", "wx-shop-1");
        Thread thread = new Thread(() -> bridge.slifeJsAgent("wechat", wechat.toJSONString()));
        thread.start();
        // join makes sure the bridge call has run on its own thread before the test checks its
        // effects.
        thread.join();
        index.pause();
        // Starting the entry activity with no response extras stands for an unpaid WeChat answer,
        // which the shop reports with a failure toast.
        Host.next(index.get(), WXPayEntryActivity.class);
        index.resume();
        toast("充值失败");
        // The biz_content is URL-encoded JSON carrying an out_trade_no; with the real cashier the
        // payment fails.
        thread = new Thread(() -> bridge.slifeJsAgent("alipay", "app_id=1&biz_content=%7B%22out_trade_no%22%3A%22S1%22%7D"));
        thread.start();
        thread.join();
        toast("支付失败");

        // A cashier reporting success makes the shop toast success and swap in a new WebView.
        PayTask.cashier = order -> Collections.singletonMap("resultStatus", "9000");
        thread = new Thread(() -> bridge.slifeJsAgent("alipay", "app_id=1&biz_content=%7B%22out_trade_no%22%3A%22S2%22%7D"));
        thread.start();
        thread.join();
        toast("支付成功");
        Host.await(() -> web != content.getChildAt(0));
        WebView orders = (WebView) content.getChildAt(0);
        // The new WebView opens the shop's order list page.
        assertEquals(QuanStatic.SHOP_URL + "pages/order/myOrder", shadowOf(orders).getLastLoadedUrl());
    }
}
