/*
 * Shows one door lock as a tile a third of the screen wide and, on tap, asks the server to open
 * that door, with throttling state shared by every tile through QuanStatic. A tap made ten minutes
 * or more after the current window began starts a new window with nine further openings. Taps
 * inside the window must pass a captcha and spend one of those openings. doorOpenDoor swaps the
 * title for the outUnlock view and sends the request. updateView shows the server's message and
 * reports success through the CallBack, and reset then puts the tile's text back.
 */
package com.melmenia.www.item;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundRelativeLayout;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import java.util.Date;
import java.util.TreeMap;

public class LockItem extends LinearLayout {

    Context context;

    RoundRelativeLayout outItem;
    LinearLayout outUnlock;

    TextView title;


    JSONObject object;
    CallBack callBack;

    public LockItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object, CallBack callBack){
        this.context = context;
        this.object = object;
        this.callBack = callBack;

        // The margin is whatever cnIt returns for the density, times 16. For example, if cnIt
        // gives 3, si is 48, and on a 1080-pixel-wide screen each tile is 360 - 48 = 312 pixels
        // wide.
        int si = PublicUtil.cnIt(QuanStatic.metric.density) * 2 * 8;
        LayoutParams layoutParams = (LayoutParams)outItem.getLayoutParams();
        layoutParams.width = QuanStatic.metric.widthPixels / 3 - si;
        // The height comes from the caller's object, not from the layout.
        layoutParams.height = object.getIntValue("height");
        outItem.setLayoutParams(layoutParams);

        // An id of 0 gets no color or text. Instead, the view returned by getRootView is made
        // INVISIBLE.
        if(object.getIntValue("id") == 0){
            getRootView().setVisibility(View.INVISIBLE);
        }else{
            // color must be a string that Color.parseColor accepts, such as #RRGGBB, or the call
            // throws IllegalArgumentException.
            outItem.getDelegate().setBackgroundColor(Color.parseColor(object.getString("color")));
            title.setText(object.getString("text"));
        }
    }

    // Within ten minutes of the first opening, further openings need a captcha and are limited in number
    void outItem(){
        // Gives the whole seconds since the window began. For example, a tap 300 s after
        // befClickLockTime gives 300, which is under 600, so the captcha path is taken.
        long date = new Date().getTime();
        float valu = (date - QuanStatic.befClickLockTime) / 1000;
        if(valu < 600){
            CaptchaListener captchaListener = new CaptchaListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onValidate(String result, String validate, String message) {
                    // Only a result of exactly "true" counts as passed. Any other result shows a
                    // toast and opens nothing.
                    if(result.contentEquals("true")){
                        // The end of the window is its start plus 600 000 ms. Both messages show
                        // it as HH:mm.
                        long date = QuanStatic.befClickLockTime + 600000;
                        // Built before the decrement, so it subtracts this opening from the count
                        // held now.
                        String msg = PublicUtil.stampToDate("HH:mm", date) + "之前,您还能开门" + (QuanStatic.clickLockNum - 1) + "次";
                        // When clickLockNum has reached 0, no request is sent and the message is
                        // replaced by one giving the time the window ends.
                        if(QuanStatic.clickLockNum > 0){
                            doorOpenDoor();
                            QuanStatic.clickLockNum -= 1;
                        }else{
                            msg = "您的操作过于频繁,请于" + PublicUtil.stampToDate("HH:mm", date) + "之后再进行操作.";
                        }
                        new AlertDialog.Builder(context)
                                .setTitle(msg)
                                .setPositiveButton("知道了",(dialogInterface, i) -> {

                                })
                                .show();
                    }else{
                        Toast.makeText(context, "验证失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCancel() {
                }
                @Override
                public void onReady() {

                }

            };

            CaptchaConfiguration.Builder captchaConfigurationBuilder = new CaptchaConfiguration.Builder();
            captchaConfigurationBuilder.captchaId("YOUR_CAPTCHA_ID");
            captchaConfigurationBuilder.listener(captchaListener);
            CaptchaConfiguration captchaConfiguration = captchaConfigurationBuilder.build(context);
            Captcha captcha =  Captcha.getInstance().init(captchaConfiguration);
            captcha.validate();
        }else{
            // Starts a new window at this tap and grants nine openings for it. The door is then
            // opened at once, with no captcha.
            QuanStatic.befClickLockTime = date;
            QuanStatic.clickLockNum = 9;
            doorOpenDoor();
        }
    }

    void doorOpenDoor(){
        // The title is swapped for outUnlock only when the title is showing. A tap during a
        // pending request leaves the views unchanged but still sends another request.
        if(title.getVisibility() == View.VISIBLE){
            title.setVisibility(View.INVISIBLE);
            outUnlock.setVisibility(View.VISIBLE);
        }
        TreeMap<String,Object> treeMap = new TreeMap<String,Object>();
        treeMap.put("_cmd","door_open_door");
        treeMap.put("id", object.getString("id"));
        // The server's reply goes to updateView, which the subclass posts to the UI thread.
        OkHttpUtil.syncData(context, "origin", treeMap, (jsonObject) -> {
            updateView(jsonObject);
        });
    }

    void updateView(JSONObject jsonObject){
        title.setText(jsonObject.getString("msg"));
        title.setVisibility(View.VISIBLE);
        outUnlock.setVisibility(View.GONE);
        // Any message other than the failure text counts as success. callBack.slove then receives
        // this tile's own object.
        if(!jsonObject.getString("msg").equals("开门失败")){
            callBack.slove(object);
        }
        // Puts the tile's own text back, so the server message shows only for a while.
        reset();
    }

    void reset(){
        title.setText(object.getString("text"));
    }

}
