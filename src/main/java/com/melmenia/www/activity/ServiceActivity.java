/*
 * Shows a service screen. On creation it shows a waiting dialog and requests the question-tab list
 * from the server. When the reply arrives, each tab title becomes a page of a view pager with a
 * matching scrollable title strip, and the dialog is dismissed. The callback fills the shared
 * mDataList before initMagicIndicator reads it, so the pager adapter and the title strip count the
 * same titles. The click handlers open other activities or start a phone call, and the web pages
 * they open carry the current user's id as the uid query value.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.AnswerAdapter;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.ViewPagerHelper;
import com.melmenia.www.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service)
public class ServiceActivity extends BaseActivity {
    @ViewById
    MagicIndicator magicIndicator;
    @ViewById
    WrapContentHeightViewPager viewPager;

    /**
     * Handles server replies. Only a reply whose origin equals the tag passed in loadQuestionTab
     * is acted on; any other reply is ignored. For data [{title:"A"},{title:"B"}], mDataList gains
     * "A" and "B", so two titles and two pages are built. Titles are appended rather than
     * replaced, so a second matching reply would add its tabs after the first ones.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if ("loadQuestionTab".equals(object.getString("origin"))) {
                questionTabs = object.getJSONArray("data");
                for (int i = 0; i < questionTabs.size(); i++) {
                    mDataList.add(questionTabs.getJSONObject(i).getString("title"));
                }

                // Built only after the titles are in mDataList, because both the pager adapter and
                // the navigator adapter read their count from that list.
                initMagicIndicator();
                PublicUtil.dismissWaitingDialog();
            }
        }
    };

    /**
     * Raw tab objects from the last matching reply; each one is expected to carry a title string.
     */
    public JSONArray questionTabs;
    Context context;
    /**
     * Tab titles in server order, shared by the pager adapter and the navigator adapter.
     */
    List<String> mDataList = new ArrayList<>();

    /**
     * Runs once the layout views are bound. It sets the shared database helper and sizes the bar
     * spacer, then starts the tab request behind a waiting dialog that only the matching callback
     * branch closes.
     */
    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        PublicUtil.showWaitingDialog(this);
        loadQuestionTab();
    }

    /**
     * The origin tag "loadQuestionTab" comes back in the reply and is what the callback checks.
     * Changing it here means changing that check as well.
     */
    void loadQuestionTab() {
        TreeMap<String, String> paras = new TreeMap<>();
        paras.put("_cmd", "index_service_question_tab");
        OkHttpUtil.syncData(this, "loadQuestionTab", paras, callBack);
    }

    @Click
    void outOnline() {
        Intent intent = new Intent(context, UKeFuActivity_.class);
        intent.putExtra("title", "在线客服");
        startActivity(intent);
    }

    @Click
    void outGongD() {
        startActivity(new Intent(context, GongDActivity_.class));
    }

    /**
     * Creates the pager adapter and a title strip over the same list. Tapping a title switches the
     * pager to that page, and ViewPagerHelper.bind connects the strip to the pager.
     */
    void initMagicIndicator() {
        AnswerAdapter adapter = new AnswerAdapter(this, mDataList);
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.35 keeps the selected title at about 35% of the strip's width when the
        // strip scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-guarded count; an empty list yields a strip with no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                // index is captured per title, so each title's listener jumps to its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtil.logd("index: " + index);
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The fill colour is drawn behind the selected title.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Click
    void outAbout() {
        Intent intent = new Intent(context, AgentWebActivity_.class);
        intent.putExtra("title", "物业简介");
        // uid comes from getIntValue, which yields 0 when the user object has no id. For id 15 the
        // URL ends in webview/service_about?uid=15. This page opens in AgentWebActivity_, while
        // the next four open in WebActivity_ with the same uid pattern.
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/service_about?uid=" + QuanStatic.user.getIntValue("id"));
        startActivity(intent);
    }

    @Click
    void outServiceTeam() {
        startActivity(new Intent(context, ServiceTeamActivity_.class));
    }

    @Click
    void outContent() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "服务内容");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/service_content?uid=" + QuanStatic.user.getIntValue("id"));
        startActivity(intent);
    }

    @Click
    void outPublicity() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "物业公示");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/service_publicity?uid=" + QuanStatic.user.getIntValue("id"));
        startActivity(intent);
    }

    @Click
    void outProcess() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "办事流程");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/service_process?uid=" + QuanStatic.user.getIntValue("id"));
        startActivity(intent);
    }

    @Click
    void outLaws() {
        Intent intent = new Intent(context, WebActivity_.class);
        intent.putExtra("title", "法律法规");
        intent.putExtra("url", QuanStatic.BASE_URL + "webview/service_laws?uid=" + QuanStatic.user.getIntValue("id"));
        startActivity(intent);
    }

    @Click
    void outCallPhone() {
        // The label and the number are handed to PublicUtil.callPhone as given.
        PublicUtil.callPhone(this, "客服中心", "4000000000");
    }

    /**
     * Closes the screen.
     */
    @Click
    void left() {
        finish();
    }
}
