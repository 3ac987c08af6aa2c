/*
 * Drives the parcel tracking screens, the owner surveys and the two news lists under Robolectric
 * against the stub server, with the store reset and one seeded account logged in before each test.
 * Screens are opened with open, rows are found by their text with row, and AlertDialogs are
 * confirmed with confirm, which waits for the toast of the server's reply. Server data is read
 * straight from the stub store: records lists one account's tracked numbers in store order, and
 * survey answers are read by index. The server answers on other threads, so each check of loaded
 * data waits through Host.await or runs delayed work with Host.idle.
 */
package com.melmenia.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AgentWebActivity_;
import com.melmenia.www.activity.ExpressActivity_;
import com.melmenia.www.activity.ExpressInfoActivity_;
import com.melmenia.www.activity.NewsActivity_;
import com.melmenia.www.activity.SurverResultActivity_;
import com.melmenia.www.activity.SurveyActivity_;
import com.melmenia.www.activity.SurveySucrActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parcels, owner surveys, notices and 本地早知道. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login("13800000000");
    }

    /**
     * With no key the intent is empty; a value is put as an Integer or else cast to String, so any
     * other type fails with a ClassCastException.
     */
    static <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent intent = new Intent();
        if (key != null) {
            intent.putExtra(key, value instanceof Integer ? (Integer) value : (String) value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row (R.id.outItem) under root that shows this text. */
    static View row(View root, String text) {
        View view = Host.withText(root, text);
        assertNotNull(text, view);
        // Climbs from the matched text view to its enclosing outItem, which the text must sit
        // inside.
        while (view.getId() != R.id.outItem) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Confirms the latest AlertDialog and waits for the toast that the server's answer brings. */
    static void confirm(String message, String toast) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is checked before the positive button is pressed, so the wrong
        // dialog is never confirmed.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Collects the tracking numbers of one account's records in store order; the tests compare
     * them with ordered arrays, so a newly tracked number shows after the seeded one.
     */
    static JSONArray records(String uid) {
        JSONArray mine = new JSONArray();
        for (Object o : Host.server.db.getJSONArray("logistics_records")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                mine.add(((JSONObject) o).getString("no"));
            }
        }
        return mine;
    }

    /**
     * The history's rows are added as children of outItems once the server answers, so waiting on
     * the child count means the list has loaded.
     */
    static ExpressActivity_ express(int rows) {
        ExpressActivity_ express = open(ExpressActivity_.class, null, null);
        LinearLayout items = express.findViewById(R.id.outItems);
        Host.await(() -> items.getChildCount() == rows);
        return express;
    }

    @Test
    public void trackingANumberShowsItsStepsNewestFirstAndAddsItToTheHistory() {
        ExpressActivity_ express = express(1);
        ((EditText) express.findViewById(R.id.number)).setText("SF1234567890");
        express.findViewById(R.id.outSearch).performClick();
        ExpressInfoActivity_ info = Host.next(express, ExpressInfoActivity_.class);
        LinearLayout steps = info.findViewById(R.id.outItems);
        // The four steps are listed newest first; the last, oldest step shows a full date and
        // hides its xian view, and tracking adds the number after the seeded one in the store.
        Host.await(() -> steps.getChildCount() == 4);
        assertEquals("顺丰速运", text(screen(info), R.id.expName));
        assertEquals("SF1234567890", text(screen(info), R.id.expNumber));
        assertEquals("电话: 95338", text(screen(info), R.id.content));
        assertEquals("已签收，签收人：本人", text(steps.getChildAt(0), R.id.status));
        assertEquals("09:12", text(steps.getChildAt(0), R.id.time));
        assertEquals("2024-05-18 16:45:00", text(steps.getChildAt(3), R.id.dateTime));
        assertEquals(View.GONE, steps.getChildAt(3).findViewById(R.id.xian).getVisibility());
        assertEquals(JSONArray.parseArray("[\"YT9876543210\",\"SF1234567890\"]"), records("1"));

        // Back on the history, the new number comes first.
        shadowOf(express).receiveResult(info.getIntent(), Activity.RESULT_CANCELED, null);
        LinearLayout history = express.findViewById(R.id.outItems);
        Host.await(() -> history.getChildCount() == 2);
        assertEquals("SF1234567890", text(history.getChildAt(0), R.id.number));
    }

    @Test
    public void anEmptyOrUnknownNumberFindsNothingAndIsNotKept() {
        ExpressActivity_ express = express(1);
        // With the number field empty the search only toasts and opens no screen.
        express.findViewById(R.id.outSearch).performClick();
        Host.idle(10);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(express).getNextStartedActivity());

        ((EditText) express.findViewById(R.id.number)).setText("ZT0000000000");
        express.findViewById(R.id.outSearch).performClick();
        ExpressInfoActivity_ info = Host.next(express, ExpressInfoActivity_.class);
        Host.await(() -> "未查询到该单号的物流信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) info.findViewById(R.id.outItems)).getChildCount());
        assertEquals(JSONArray.parseArray("[\"YT9876543210\"]"), records("1"));
    }

    @Test
    public void theHistoryShowsEachParcelsLatestStepAndOpensItsDetails() {
        LinearLayout history = express(1).findViewById(R.id.outItems);
        View item = history.getChildAt(0);
        assertEquals("圆通速递", text(item, R.id.expName));
        assertEquals("YT9876543210", text(item, R.id.number));
        // A history row shows its parcel's latest step as the step's time followed by its text.
        assertEquals("2024-05-22 03:40快件已发往【哈尔滨转运中心】", text(item, R.id.content));

        item.findViewById(R.id.outItem).performClick();
        // The history rows live in ExpressActivity, so the list's context is the activity that
        // started the details.
        ExpressInfoActivity_ info = Host.next((Activity) history.getContext(), ExpressInfoActivity_.class);
        assertEquals("YT9876543210", info.getIntent().getStringExtra("no"));
        LinearLayout steps = info.findViewById(R.id.outItems);
        Host.await(() -> steps.getChildCount() == 2);
        assertEquals("圆通速递已揽收", text(steps.getChildAt(1), R.id.status));
    }

    @Test
    public void deletingARecordFromItsDetailsRemovesItFromTheHistory() {
        ExpressActivity_ express = express(1);
        ((LinearLayout) express.findViewById(R.id.outItems)).getChildAt(0).findViewById(R.id.outItem).performClick();
        ExpressInfoActivity_ info = Host.next(express, ExpressInfoActivity_.class);
        Host.await(() -> ((LinearLayout) info.findViewById(R.id.outItems)).getChildCount() == 2);

        // Deleting from the details screen removes only this record and closes the screen; the
        // other account's record stays.
        info.findViewById(R.id.right).performClick();
        confirm("确定要删除此条记录吗?", "删除成功");
        assertTrue(info.isFinishing());
        assertEquals(0, records("1").size());
        assertEquals(1, records("2").size());
    }

    @Test
    public void clearingTheHistoryRemovesOnlyMyRecords() {
        ExpressActivity_ express = express(1);
        // Clearing the history empties only this account's records; idle(500) lets the list redraw
        // before its rows are counted.
        express.findViewById(R.id.right).performClick();
        confirm("确定要清空历史记录吗?", "已清空");
        Host.idle(500);
        assertEquals(0, ((LinearLayout) express.findViewById(R.id.outItems)).getChildCount());
        assertEquals(0, records("1").size());
        assertEquals(JSONArray.parseArray("[\"SF1234567890\"]"), records("2"));
    }

    static SurveyActivity_ surveys() {
        // Host.idle runs main-looper tasks due within that time, so the list's delayed load and
        // its drawing have run before rows are read.
        SurveyActivity_ list = open(SurveyActivity_.class, "type", 0);
        Host.idle(500);
        Host.await(() -> list.jsonArray.size() == 2);
        Host.idle(100);
        return list;
    }

    @Test
    public void moreThanTenSurveysComeInPages() {
        // Ten copies of the first survey plus the two listed surveys make twelve: the first page
        // holds ten and the pull brings the remaining two.
        Host.copies("surveys", 0, 10);
        SurveyActivity_ list = open(SurveyActivity_.class, "type", 0);
        Host.await(() -> list.jsonArray.size() == 10);
        NeighbourTest.pull(list.findViewById(R.id.listView), list.findViewById(R.id.refreshLayout), false);
        Host.await(() -> list.jsonArray.size() == 12);
    }

    /**
     * The resource the row's image was created from, which tells an answered survey from an
     * unanswered one.
     */
    static int imageRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theOwnerSurveysListShowsWhichIAnswered() {
        SurveyActivity_ list = surveys();
        View parking = row(screen(list), "小区停车位改造意见征集");
        View service = row(screen(list), "物业服务满意度调查");
        // The third seeded survey is never listed to this account.
        assertNull(Host.withText(screen(list), "业委会候选人推荐"));
        assertEquals("2024-05-10", text(parking, R.id.created_at));
        assertEquals("1", text(parking, R.id.answered_count));
        assertEquals(R.mipmap.not_finish_survey, imageRes(parking));
        assertEquals("2", text(service, R.id.answered_count));
        assertEquals(R.mipmap.finish_survey, imageRes(service));
    }

    static void choose(SurveySucrActivity_ form, String... options) {
        for (String option : options) {
            ((RadioButton) Host.withText(screen(form), option)).performClick();
        }
    }

    @Test
    public void answeringASurveyStoresTheAnswerAndShowsItAsAnswered() {
        SurveyActivity_ list = surveys();
        row(screen(list), "小区停车位改造意见征集").performClick();
        SurveySucrActivity_ form = Host.next(list, SurveySucrActivity_.class);
        assertEquals("业主问卷调查", Host.title(form));
        assertEquals(View.VISIBLE, form.findViewById(R.id.outSubmit).getVisibility());
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.items)).getChildCount());
        // Both radio buttons of the first question are clicked, so the later choice unchecks the
        // earlier; the last option answers the second question.
        choose(form, "同意", "不同意", "300元以上");
        assertFalse(((RadioButton) Host.withText(screen(form), "同意")).isChecked());

        form.findViewById(R.id.outSubmit).performClick();
        Host.await(form::isFinishing);
        assertEquals("提交成功，感谢您的参与", ShadowToast.getTextOfLatestToast());
        // Three answers are seeded, so this account's new answer is the fourth, at index 3.
        JSONObject answer = Host.server.db.getJSONArray("survey_answers").getJSONObject(3);
        assertEquals("1", answer.getString("uid"));
        assertEquals("[1,2]", answer.getJSONArray("options").toJSONString());

        // Handing the form's result back makes the list reload, and the survey now opens its
        // results instead of the form.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Host.idle(100);
        View parking = row(screen(list), "小区停车位改造意见征集");
        assertEquals(R.mipmap.finish_survey, imageRes(parking));
        parking.performClick();
        Host.next(list, SurverResultActivity_.class);
    }

    @Test
    public void aSurveyNeedsEveryAnswerAndTakesOneAnswerPerAccount() {
        SurveyActivity_ list = surveys();
        row(screen(list), "小区停车位改造意见征集").performClick();
        // Peeking keeps the form's intent without consuming it, so the same form can be built
        // again after it is answered.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        SurveySucrActivity_ form = Host.next(list, SurveySucrActivity_.class);
        choose(form, "同意");
        form.findViewById(R.id.outSubmit).performClick();
        // With only the first question answered the form refuses to submit and stays open.
        Host.idle(10);
        assertEquals("请选择问卷答案", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        choose(form, "150元以下");
        form.findViewById(R.id.outSubmit).performClick();
        Host.await(form::isFinishing);

        // The same form opened again (a list loaded before the answer) is refused by the server.
        SurveySucrActivity_ again = Robolectric.buildActivity(SurveySucrActivity_.class, intent).setup().get();
        choose(again, "不同意", "150元以下");
        again.findViewById(R.id.outSubmit).performClick();
        Host.await(() -> "您已参与过此问卷".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(4, Host.server.db.getJSONArray("survey_answers").size());
    }

    static void assertOption(View option, String text, int votes, int total) {
        assertEquals(text, text(option, R.id.answer));
        ProgressBar bar = option.findViewById(R.id.progressBar);
        // Each bar's maximum is the number of stored answers and its progress the votes for that
        // option.
        assertEquals(total, bar.getMax());
        assertEquals(votes, bar.getProgress());
    }

    @Test
    public void theResultsOfAnAnsweredSurveyCountTheStoredAnswers() {
        SurveyActivity_ list = surveys();
        row(screen(list), "物业服务满意度调查").performClick();
        SurverResultActivity_ result = Host.next(list, SurverResultActivity_.class);
        LinearLayout questions = result.findViewById(R.id.items);
        Host.await(() -> questions.getChildCount() == 1);
        assertEquals("您对小区保洁服务是否满意？", text(questions.getChildAt(0), R.id.question));
        LinearLayout options = questions.getChildAt(0).findViewById(R.id.items);
        assertEquals(3, options.getChildCount());
        assertEquals("A.满意", text(options.getChildAt(0), R.id.option));
        // One of two answers is 50.00%, and the unchosen option reads 0.00% with an empty bar.
        assertOption(options.getChildAt(0), "1人 (50.00%)", 1, 2);
        assertOption(options.getChildAt(1), "1人 (50.00%)", 1, 2);
        assertOption(options.getChildAt(2), "0人 (0.00%)", 0, 2);
    }

    /** Opens the list of that origin, checks its title and newest row, and opens that row. */
    static String browse(String origin, String title, String newest, String date) {
        // The origin extra decides the list's title and which notices it loads.
        NewsActivity_ news = open(NewsActivity_.class, "origin", origin);
        assertEquals(title, Host.title(news));
        Host.idle(500);
        ListView listView = news.findViewById(R.id.listView);
        Host.await(() -> listView.getAdapter().getCount() > 0);
        Host.idle(100);
        View first = listView.getChildAt(0);
        assertEquals(newest, text(first, R.id.name));
        assertEquals(date, text(first, R.id.created_at));
        first.findViewById(R.id.outItem).performClick();
        AgentWebActivity_ page = Host.next(news, AgentWebActivity_.class);
        // The page's WebView is the first child of its content view, and its last loaded url
        // carries the opened notice's id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.content)).getChildAt(0);
        return Host.title(page) + " " + shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theNoticesListNewestFirstAndOpenInTheWebPage() {
        // The newest notice has id 2, so opening the first row loads the news detail page of id 2.
        assertEquals("公告 " + Host.server.url() + "webview/news_detail?id=2",
                browse("news", "公告栏", "端午节小区活动安排", "2024-06-05 15:30"));
    }

    @Test
    public void theLocalNewsListNewestFirstAndOpenInTheWebPage() {
        // The local news list opens its newest entry, id 2, on the knew detail page.
        assertEquals("本地早知道 " + Host.server.url() + "webview/knew_detail?id=2",
                browse("knew", "本地早知道", "社区卫生服务中心开展免费体检", "2024-05-27 11:20"));
    }
}
