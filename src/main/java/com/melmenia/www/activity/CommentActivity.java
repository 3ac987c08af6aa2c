/*
 * Shows the paged comment list of one help post, identified by the "id" intent extra, and lets the
 * user post a new comment. Views and the adapter are supplied by the generated subclass before
 * onCreate() runs. onCreate() sets up a pull-to-refresh layout: a refresh clears the list and
 * reloads page 1, and load-more fetches the next page. The list request and the post request both
 * answer through the single callBack, which tells them apart by the "origin" field of the
 * response, compared with the tags "origin" and "create" passed to syncData.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.CommentAdapter;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.TreeMap;

public class CommentActivity extends BaseActivity {
    ListView listView;

    EditText comment;

    TwinklingRefreshLayout refreshLayout;

    CommentAdapter adapter;

    Intent intent;

    Context context;

    void onCreate() {
        intent = getIntent();
        context = this;
        // The helper is stored in a static field, so the activity created most recently decides
        // which helper the field holds.
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        setRefreshLayout();
    }

    public void loadData() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("_cmd", "neighbor_help_comment_list");
        map.put("help_id", intent.getStringExtra("id"));
        map.put("page", PublicUtil.cnSt(page));
        OkHttpUtil.syncData(this, "origin", map, callBack);
    }

    /**
     * Handles both requests. With code 1 and flag "origin", the page's rows are appended and
     * total_pages is stored. With code 1 and flag "create", the input box is cleared. Any other
     * code shows the server's message.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject jsonObject) {
            if (1 == jsonObject.getIntValue("code")) {
                String flag = jsonObject.getString("origin");
                if ("origin".equals(flag)) {
                    adapter.jsonArray.addAll(jsonObject.getJSONArray("data"));
                    pageCount = jsonObject.getIntValue("total_pages");
                    adapter.notifyDataSetChanged();

                    PublicUtil.finishRefresh(refreshLayout, page);
                } else if ("create".equals(flag)) {
                    comment.setText("");
                    PublicUtil.toast(context, jsonObject.getString("msg"));
                }
            } else {
                PublicUtil.toast(context, jsonObject.getString("msg"));
            }
        }
    };

    /**
     * page is the last page requested and pageCount is the total the server reported. Load-more
     * proceeds only while page < pageCount: with total_pages 3 it loads pages 2 and 3, then
     * refuses.
     */
    public Integer page = 1;
    public Integer pageCount = 0;

    public void setRefreshLayout() {
        listView.setAdapter(adapter);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetDefault();
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                    PublicUtil.toast(context, "没有更多数据了");
                }
            }
        });
        // Starting a refresh here calls onRefresh at once, so page 1 loads without the user having
        // to pull.
        refreshLayout.startRefresh();
    }

    void before() {
    }

    void outSend() {
        if (PublicUtil.ckSt(comment.getText().toString())) {
            // At least 4 characters are needed: "abc" is rejected with a toast, while "abcd" is
            // sent under the "create" tag.
            if (comment.getText().length() >= 4) {
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("_cmd", "neighbor_help_comment_create");
                map.put("help_id", intent.getStringExtra("id"));
                map.put("comment", comment.getText().toString());
                OkHttpUtil.syncData(this, "create", map, callBack);
            } else {
                PublicUtil.toast(context, "内容太少了,多写一点吧");
            }
        }
    }

    public void resetDefault() {
        page = 1;
        // pageCount stays 1 until the first reply overwrites it, so a load-more before that reply
        // is refused (1 < 1 is false).
        pageCount = 1;
        adapter.jsonArray.clear();
        adapter.notifyDataSetChanged();
    }

    void left() {
        finish();
    }
}
