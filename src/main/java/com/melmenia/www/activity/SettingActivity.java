/*
 * Shows the settings screen: three switches whose on/off state is saved as "1" or "0" in BaseModel
 * rows of type "def" through ORMLite and copied into QuanStatic.staMap or QuanStatic.isOpenStep,
 * plus rows that open other screens or web pages, and two confirm dialogs that log the user out.
 * onCreate runs once the views are bound, restores each switch and then attaches listeners; the
 * order matters because setChecked only reaches a listener that is already attached. recMsgNotice
 * drives playNoticeSound, and both save the sound setting through updatePlayNoticeSound. Both
 * logout dialogs clear the ticket and local login rows before posting user_logout, then open the
 * login screen when the reply's code is "1".
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.UiUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    /**
     * Set in onCreate and used by the click handlers for intents and dialogs, so those handlers
     * rely on onCreate having run first.
     */
    Context context;

    @ViewById
    Switch recMsgNotice,playNoticeSound,isOpenStep;

    JSONObject data = new JSONObject();
    /**
     * Called only after the switch fields have been looked up from the layout, so everything below
     * can read them.
     */
    @AfterViews
    void onCreate(){
        context = this;


        // Every DAO lookup in this class goes through this shared helper, so it must be set before
        // any listener below can fire.
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        LinearLayout outBar = (LinearLayout) findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, outBar);

        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();

        // The saved value is compared with 1, so a missing key or any other value leaves the
        // switch unchecked and the sound switch unclickable.
        String recMsgNoticeStr = QuanStatic.staMap.get("recMsgNotice");
        int recMsgNoticeInt = PublicUtil.cnIt(recMsgNoticeStr);
        if(1 == recMsgNoticeInt){
            // Checked before its listener is attached, so restoring the saved state writes nothing
            // back to the database.
            recMsgNotice.setChecked(true);
        } else {
            playNoticeSound.setClickable(false);
        }
        // Each toggle reloads and rewrites the recMsgNotice row. If no row matches, bm is null and
        // the exception is caught and printed, and then neither the row, the map nor the sound
        // switch changes.
        recMsgNotice.setOnCheckedChangeListener((compoundButton, b) -> {
            try{
                Dao<BaseModel, Integer> BaseModelDao = QuanStatic.dataHelper.getDao(BaseModel.class);
                BaseModel bm = BaseModelDao.queryBuilder().where()
                        .eq("type", "def").and()
                        .eq("code", "recMsgNotice")
                        .queryForFirst();

                if(b){
                    bm.setValue("1");
                    playNoticeSound.setClickable(true);
                    // If this changes the sound switch's state, that switch's own listener also
                    // runs and saves playNoticeSound as "1".
                    playNoticeSound.setChecked(true);
                }else{
                    bm.setValue("0");
                    playNoticeSound.setChecked(false);

                    // setChecked(false) saves through the sound switch's listener only when the
                    // state actually changes; this direct call also writes "0" when the sound
                    // switch was already off.
                    updatePlayNoticeSound(false);
                }

                BaseModelDao.update(bm);
                // Keeps the in-memory copy in step with the database, so later reads of staMap see
                // the new value.
                QuanStatic.staMap.put("recMsgNotice",bm.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // This listener is attached before initIsOpenStep runs. If restoring the saved state there
        // changes the switch, this listener also runs: it writes the same value back and sets
        // QuanStatic.isOpenStep.
        isOpenStep.setOnCheckedChangeListener((compoundButton, b) -> {
            try{
                Dao<BaseModel, Integer> BaseModelDao = QuanStatic.dataHelper.getDao(BaseModel.class);
                BaseModel bm = BaseModelDao.queryBuilder().where()
                        .eq("type", "def").and()
                        .eq("code", "isOpenStep")
                        .queryForFirst();

                if(b){
                    bm.setValue("1");
                    QuanStatic.isOpenStep = 1;
                    isOpenStep.setChecked(true);
                }else{
                    bm.setValue("0");
                    QuanStatic.isOpenStep = 0;
                    isOpenStep.setChecked(false);
                }
                BaseModelDao.update(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Restored before its listener is attached, so the initial check does not trigger a save.
        String playNoticeSoundStr = QuanStatic.staMap.get("playNoticeSound");
        int playNoticeSoundInt = PublicUtil.cnIt(playNoticeSoundStr);
        if(1 == playNoticeSoundInt){
            playNoticeSound.setChecked(true);
        }
        // Saves every user toggle here, and also every state change made from inside the
        // recMsgNotice listener.
        playNoticeSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updatePlayNoticeSound(b);
            }
        });


        // Runs last, after the isOpenStep listener exists, so a change it makes also updates
        // QuanStatic.isOpenStep.
        initIsOpenStep();

    }

    /**
     * Reads the isOpenStep row from the database rather than from staMap. A value parsed as 0
     * unchecks the switch and anything else checks it. A missing row makes bm null; the exception
     * is caught, and the switch stays as the layout set it.
     */
    void initIsOpenStep(){
        try{
            Dao<BaseModel, Integer> BaseModelDao = QuanStatic.dataHelper.getDao(BaseModel.class);
            BaseModel bm = BaseModelDao.queryBuilder().where()
                    .eq("type", "def").and()
                    .eq("code", "isOpenStep")
                    .queryForFirst();

            if(0== PublicUtil.cnIt(bm.getValue())){
                isOpenStep.setChecked(false);
            }else{
                isOpenStep.setChecked(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存提示音设置
    void updatePlayNoticeSound(boolean b){
        // Saves the sound setting on the playNoticeSound row and copies it into staMap. It is
        // called from the sound switch's listener, and directly from recMsgNotice when notices are
        // turned off. A missing row makes bm null, and the exception is caught with nothing saved.
        try{
            Dao<BaseModel, Integer> BaseModelDao = QuanStatic.dataHelper.getDao(
                    BaseModel.class);
            BaseModel bm = BaseModelDao.queryBuilder().where()
                    .eq("type", "def").and()
                    .eq("code", "playNoticeSound")
                    .queryForFirst();
            if(b){
                bm.setValue("1");
            }else{
                bm.setValue("0");
            }
            BaseModelDao.update(bm);
            QuanStatic.staMap.put("playNoticeSound",bm.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void left(){
        finish();
    }

    @Click
    void outUpdatePwd(){
        UpdatePwdActivity_.intent(context).start();
    }

    @Click
    void outBlackList(){
        Intent it = new Intent();
        it.setClass(this, BlackListActivity.class);
        startActivity(it);

    }

    @Click
    void outAboutUs(){
        // Each web page opens in WebActivity_, which receives its title and a full URL built from
        // QuanStatic.BASE_URL as extras.
        Intent it = new Intent(context, WebActivity_.class);
        it.putExtra("title","关于我们");
        it.putExtra("url", QuanStatic.BASE_URL + "webview/about_us");
        startActivity(it);

    }

    @Click
    void outSetJPush(){

    }

    @Click
    void outVersion(){
        startActivity(new Intent(context, VersionActivity_.class));
    }

    @Click
    void outAgreement(){
        Intent it = new Intent(context, WebActivity_.class);
        it.putExtra("title","用户协议");
        it.putExtra("url",QuanStatic.BASE_URL + "webview/agreement?1024");
        startActivity(it);
    }

    @Click
    void outYinsi(){
        Intent it = new Intent(context, WebActivity_.class);
        it.putExtra("title","隐私政策");
        it.putExtra("url",QuanStatic.BASE_URL + "webview/privacy?1024");
        startActivity(it);
    }

    /**
     * Asks for confirmation, and only the positive button does anything. The handler sends the
     * same user_logout request as exitLogin and differs only in its dialog title and toast texts.
     */
    @Click
    void outZhuxiao(){
        MaterialDialog.Builder dBuild = new MaterialDialog.Builder(context);
        dBuild.title("确定要注销账号吗?");
        dBuild.negativeText("取消");
        dBuild.negativeColor(Color.parseColor("#CCCCCC"));
        dBuild.positiveText("确定");
        dBuild.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                //删除登录的标识
                QuanStatic.ticket = null;
                // The ticket is cleared first. The delete builder has no where clause, so every
                // LoginModel row is removed. A database error is only printed, and the request
                // below is still sent.
                try {
                    Dao<LoginModel, Integer> loginModDao = QuanStatic.dataHelper.getDao(LoginModel.class);
                    DeleteBuilder<LoginModel, Integer> deleteBuilder = loginModDao.deleteBuilder();
                    deleteBuilder.delete();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //提交数据
                TreeMap<String,String> postData = new TreeMap<>();
                // Local login data is already gone by now, so a failed server reply still leaves
                // the app logged out locally; only the toast and the screen change depend on the
                // reply.
                postData.put("_cmd","user_logout");
                postData.put("registrationid","");

                OkHttpUtil.syncData(SettingActivity.this, "userData", postData, new OkHttpUtil.cb() {
                    @Override
                    public void callback(JSONObject datas) {
                        // The request counts as a success only when the reply's code field equals
                        // the string "1"; any other value shows the failure toast and stays on
                        // this screen.
                        if(datas.getString("code").equals("1")){
                            PublicUtil.toast(SettingActivity.this,"注销成功");
                            // The intent's context only names the target component. startActivity
                            // still belongs to this activity, and this screen is not finished.
                            Intent it = new Intent(UiUtils.getContext(), LoginActivity_.class);
                            startActivity(it);
                        }else{
                            PublicUtil.toast(SettingActivity.this,"注销失败");
                        }
                    }
                });
            }
        });

        MaterialDialog yanzheng = dBuild.build();
        yanzheng.show();

    }

    /**
     * Same flow as outZhuxiao: confirm, clear the ticket and all LoginModel rows, post
     * user_logout, then open LoginActivity_ when the code is "1".
     */
    @Click
    void exitLogin(){
        MaterialDialog.Builder dBuild = new MaterialDialog.Builder(context);
        dBuild.title("确定要退出登录吗?");
        dBuild.negativeText("取消");
        dBuild.negativeColor(Color.parseColor("#CCCCCC"));
        dBuild.positiveText("确定");
        dBuild.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                //删除登录的标识
                QuanStatic.ticket = null;
                try {
                    Dao<LoginModel, Integer> loginModDao = QuanStatic.dataHelper.getDao(LoginModel.class);
                    DeleteBuilder<LoginModel, Integer> deleteBuilder = loginModDao.deleteBuilder();
                    deleteBuilder.delete();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //提交数据
                TreeMap<String,String> postData = new TreeMap<>();
                postData.put("_cmd","user_logout");
                postData.put("registrationid","");

                OkHttpUtil.syncData(SettingActivity.this, "userData", postData, new OkHttpUtil.cb() {
                    @Override
                    public void callback(JSONObject datas) {
                        if(datas.getString("code").equals("1")){
                            PublicUtil.toast(SettingActivity.this,"退出成功");
                            Intent it = new Intent(UiUtils.getContext(), LoginActivity_.class);
                            startActivity(it);
                        }else{
                            PublicUtil.toast(SettingActivity.this,"退出失败");
                        }
                    }
                });
            }
        });

        MaterialDialog yanzheng = dBuild.build();
        yanzheng.show();

    }
}
