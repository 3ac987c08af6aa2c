/*
 * Shows the user centre tab. Once views are bound it sets the message badge, pads the list above
 * the host's bottom bar, registers for EventBus and starts a pull-to-refresh, whose listener calls
 * loadData. loadData requests the user centre data and fills in the name, avatar, type, bind count
 * and house name, or offers to bind a house when no house comes back. The loaded data object is
 * shared with the click handlers, which pass it as JSON to the user info and setting screens. A
 * refresh_mine event or a refresh flag from the user info screen runs the load again.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.activity.HouseChoiceActivity_;
import com.melmenia.www.activity.HouseManageActivity;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.JiFenActivity_;
import com.melmenia.www.activity.MessageClassifyActivity_;
import com.melmenia.www.activity.MyPublishActivity_;
import com.melmenia.www.activity.SettingActivity_;
import com.melmenia.www.activity.UserInfoActivity_;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user)
public class UserFragment extends Fragment {
    /**
     * Last response payload; it starts as an empty object, so clicks before the first response
     * pass {} on.
     */
    JSONObject data = new JSONObject();
    JSONObject userJson = new JSONObject();
    JSONObject houseJson = new JSONObject();

    @ViewById(R.id.nickname)
    TextView nickname;

    @ViewById(R.id.headImg)
    CircleImageView headImg;

    @ViewById(R.id.type)
    TextView type;

    @ViewById(R.id.house_bind_count)
    TextView house_bind_count;


    @ViewById(R.id.houseName)
    TextView houseName;


    @ViewById(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;

    @ViewById(R.id.right)
    public LinearLayout right;

    LinearLayout outHeadImg;


    IndexActivity indexActivity;
    Context context;

    @AfterViews
    void onCreate() {
        context=getActivity();
        // The cast throws ClassCastException unless the host is an IndexActivity, whose outBottom
        // and badge are used below.
        indexActivity = (IndexActivity) getActivity();
        QuanStatic.dataHelper = DBHelper.getHelper(getActivity());
        OtherUtil.updateQBadgeView1(indexActivity, right, indexActivity.qBadgeView1, qBadgeView -> {
        });


        // The bottom bar's height is known only after layout, so the listener waits for the first
        // global layout and removes itself so it runs once. It then makes that height the list's
        // bottom padding.
        indexActivity.outBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                indexActivity.outBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = indexActivity.outBottom.getHeight();
                refreshLayout.setPadding(refreshLayout.getPaddingLeft(), refreshLayout.getPaddingTop(), refreshLayout.getPaddingRight(),height);
            }
        });

        setRefreshLayout();
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    public void loadData() {
        // TreeMap keeps the request parameters sorted by key.
        Map paramap = new TreeMap<>();
        paramap.put("_cmd", "usercenter_index");
        OkHttpUtil.syncData(indexActivity, "userData", paramap, object -> {
                data=object.getJSONObject("data");
                // A missing data field is treated as having no network: only a toast is shown and
                // the views keep their earlier values.
                if(data==null){
                    PublicUtil.toast(indexActivity, "暂无网络，请打开网络");
                }else {
                    userJson = data.getJSONObject("user");
                    houseJson = data.getJSONObject("house");
                    // The user object is also stored in the static QuanStatic.user, not only in
                    // this fragment.
                    QuanStatic.user = userJson;
                    nickname.setText(PublicUtil.cnSt(userJson.getString("username"), userJson.getString("mobile")));
                    // The avatar loads only when ckSt accepts the path; otherwise the previous
                    // image stays.
                    if(PublicUtil.ckSt(userJson.getString("avatar"))) {
                        GlideApp.with(context).load(PublicUtil.imgurl(userJson.getString("avatar"))).into(headImg);
                    }
                    type.setText(userJson.getString("type_name"));
                    house_bind_count.setText(data.getIntValue("house_bind_count")+"人");
                    // A null house object is taken to mean no bound house, so instead of a name a
                    // dialog offers to open the house choice screen.
                    if(houseJson!=null){
                        houseName.setText(houseJson.getString("name_long"));
                    }else {
                        MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
                        builder.title("前去绑定房屋?");
                        builder.content("您还未绑定房屋，请前往绑定");
                        builder.negativeText("取消");
                        builder.negativeColor(Color.parseColor("#CCCCCC"));
                        builder.positiveText("去绑定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent=new Intent(context,HouseChoiceActivity_.class);
                                // onActivityResult has no branch for request 1024, so the result
                                // of the house choice screen does not reload this tab.
                                startActivityForResult(intent,1024);
                            }
                        });
                        builder.build().show();
                    }
                    PublicUtil.finishRefresh(refreshLayout,1);
                }
        });

    }



    /**
     * Enables pull-down refresh only, with load-more off. startRefresh at the end fires onRefresh,
     * so it also performs the first loadData.
     */
    public void setRefreshLayout() {
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setHeaderView(new ProgressLayout(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadData();
            }
        });

        refreshLayout.startRefresh();

    }



    @Click(R.id.outUserInfo)
    void outUserInfo(){
        Intent intent = new Intent(indexActivity, UserInfoActivity_.class);
        // Sends the current payload as a JSON string, so the user info screen sees data as of the
        // last load.
        intent.putExtra("data", data.toJSONString());
        // Request code 1030 is the only one onActivityResult acts on.
        startActivityForResult(intent,1030);
    }

    @Click(R.id.outSetting)
    void outSetting(){
        Intent intent = new Intent(indexActivity, SettingActivity_.class);
        intent.putExtra("data", data.toJSONString());
        // No branch in onActivityResult handles 1033, so returning from settings does not reload.
        startActivityForResult(intent,1033);
    }

    @Click(R.id.outMyHouse)
    void outMyHouse(){
        startActivity(new Intent(context,HouseManageActivity.class));
    }

    @Click(R.id.outMyPublish)
    void outMyPublish(){
        startActivity(new Intent(context,MyPublishActivity_.class));
    }

    @Click(R.id.outMessage)
    void outMessage(){
        startActivity(new Intent(context, MessageClassifyActivity_.class));
    }

    @Click(R.id.outJiFen)
    void outJiFen(){
        startActivity(new Intent(context, JiFenActivity_.class));
    }

    @Click(R.id.right)
    void right(){
        indexActivity.outMessage();
    }




    @Subscribe
    public void onMessageEvent(BlackMessage event) {
        // Only the refresh_mine message reloads; any other message is ignored.
        if(event.getmMsg().equals("refresh_mine")){
            loadData();
        }

    }





    /**
     ######*********************************接收返回消息处理*************************************#######
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用以接受上一个activity回传的数据

        if (1030 == requestCode) {
            // Reloads only when the user info screen returns result code 1024 with a true refresh
            // extra; startRefresh shows the header and runs loadData through the listener.
            if (1024 == resultCode) {
                if (data != null) {
                    PublicUtil.logd("是否执行刷新数据信息内容");
                    boolean refresh = data.getBooleanExtra("refresh", false);
                    if (refresh) {
                        PublicUtil.logd("刷新数据信息");
                        refreshLayout.startRefresh();
                    }
                }
            }
        }
    }


}
