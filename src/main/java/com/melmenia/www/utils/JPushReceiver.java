package com.melmenia.www.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.MainActivity_;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's JPush receiver: JPush hands it each custom message. It shows the message as a notice
 * that opens the app at its launcher, plays the notification sound when playNoticeSound is 1, and
 * while the main screen is in front hands the message's extras on to refresh its bells.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity_.class), PendingIntent.FLAG_IMMUTABLE);
        OtherUtil.sendNotification(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE), intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), contentIntent);
        // The ringtone is the default notification sound that the start (MainActivity) loads.
        if (1 == PublicUtil.cnIt(QuanStatic.staMap.get("playNoticeSound")) && QuanStatic.ringtone != null) {
            QuanStatic.ringtone.play();
        }
        if (IndexActivity.isForeground) {
            Intent message = new Intent(IndexActivity.MESSAGE_RECEIVED_ACTION);
            message.putExtra("data", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            context.sendBroadcast(message);
        }
    }
}
