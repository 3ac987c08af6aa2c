/*
 * Links a WeChat sign-in to an existing phone-number account. onCreate parses the WeChat profile
 * from the "data" extra and closes the screen if that fails. outSubmit checks the phone and
 * password and sends them with the WeChat ids to the user_login command. callBack then stores the
 * returned session and opens the index screen, while outRegister forwards the same profile to
 * registration instead.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.LocalHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;

import java.util.TreeMap;

public class BindNumberActivity extends BaseActivity {
    Context context;
    JSONObject wechatObject;
    EditText username,password;
    Intent intent;
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject json) {
            // Acts only when code is 1 and origin is user_login; any other code shows the server's
            // msg, and a success from another origin does nothing.
            if(1==json.getIntValue("code")){
                if ("user_login".equals(json.getString("origin"))){
                    LoginModel loginModel;
                    Dao<LoginModel, Object> loginDao;
                    QuanStatic.login = json.getJSONObject("data");
                    QuanStatic.ticket = QuanStatic.login.getString("ticket");
                    LocalHelper.getInstance().setTicket(QuanStatic.ticket);
                    try{
                        loginDao = QuanStatic.dataHelper.getDao(LoginModel.class);
                        // Deletes every stored LoginModel row before creating the new one, so the
                        // table holds a single login; if this block throws, the error is printed
                        // and the index screen is not opened, though the ticket is already saved.
                        loginDao.deleteBuilder().delete();
                        loginModel = JSONObject.parseObject(json.getString("data"),LoginModel.class);
                        loginDao.create(loginModel);
                        IndexActivity_.intent(context).start();
                    }
                    catch (java.lang.Exception exception){
                        exception.printStackTrace();
                    }
                }


            }else {
                PublicUtil.toast(context,json.getString("msg"));
            }
        }
    };

    /**
     * 初始方法，可以对数据初始化
     */
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,linearLayout);
        intent = getIntent();
        wechatObject=JSONObject.parseObject(intent.getStringExtra("data"));
        // If parsing gives no object, the user is told and the screen is finished through left().
        if(wechatObject==null){
            PublicUtil.toast(context,"数据加载失败，请重试");
            left();
        }
    }

    /**
     * 登录提交方法
     */
    void outSubmit() {
        String username_str = PublicUtil.cnSt(username.getText().toString());
        String password_str = PublicUtil.cnSt(password.getText().toString());
        // Checks stop at the first failure: the phone must be exactly 11 characters after cnSt (10
        // shows the phone toast) and the password at least 6.
        if(username_str.length()!=11){
            PublicUtil.toast(context,"手机号码输入不正确");
        }else if(password_str.length()<6){
            PublicUtil.toast(context,"密码输入不正确");
        }else {
            TreeMap<String, String> tm = new TreeMap<String, String>();
            tm.put("_cmd", "user_login");
            tm.put("username",username.getText().toString());
            tm.put("password",password.getText().toString());
            tm.put("openid",wechatObject.getString("openid"));
            tm.put("unionid",wechatObject.getString("unionid"));
            tm.put("iconurl",wechatObject.getString("iconurl"));
            tm.put("gender",wechatObject.getString("gender"));
            OkHttpUtil.syncData(this,"user_login", tm, callBack);


        }
    }
    void outRegister() {
        Intent intentRegister=new Intent(context, RegisterActivity_.class);
        // The origin tag and the WeChat profile travel with the intent so the registration screen
        // can finish the same binding.
        intentRegister.putExtra("origin","bindNumber");
        intentRegister.putExtra("data",wechatObject.toJSONString());
        startActivity(intentRegister);

    }

    /**
     * 返回上页方法
     */
    void left(){
        finish();
    }



}
