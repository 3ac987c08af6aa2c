/*
 * The resource-id overload decodes the drawable into a thumbnail and hands it to the Bitmap
 * overload. That overload builds a web-page message from the JSON fields, picks the scene,
 * registers the app under QuanStatic.APP_ID and sends the request. Nothing here waits for or reads
 * WeChat's reply.
 */
package com.melmenia.www.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * Shares a post to WeChat as a web page: scene 1 a chat, scene 2 the Moments.
 */
public class WechatUtil {

    public static void intShareSession(Context context, BaseBottomDialog dialog, int scene, JSONObject obj, int thumbResId) {
        intShareSession(context, dialog, scene, obj, BitmapFactory.decodeResource(context.getResources(), thumbResId));
    }

    /**
     * Closes the share dialog and sends the post's title, description and link ("url", else the
     * server's address) with the thumbnail.
     */
    public static void intShareSession(Context context, BaseBottomDialog dialog, int scene, JSONObject obj, Bitmap thumb) {
        dialog.dismiss();
        WXWebpageObject webpage = new WXWebpageObject();
        // A missing or empty url, or one that reads "null", fails cnSt's ckSt test and falls back
        // to QuanStatic.BASE_URL.
        webpage.webpageUrl = PublicUtil.cnSt(obj.getString("url"), QuanStatic.BASE_URL);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The one-argument cnSt turns a missing title or description into an empty string.
        msg.title = PublicUtil.cnSt(obj.getString("title"));
        msg.description = PublicUtil.cnSt(obj.getString("description"));
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each share its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 2 sends to the Moments; 1 and any other number send to a chat.
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, QuanStatic.APP_ID);
        api.registerApp(QuanStatic.APP_ID);
        api.sendReq(req);
    }
}
