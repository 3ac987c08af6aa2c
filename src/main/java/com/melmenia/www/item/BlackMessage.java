package com.melmenia.www.item;

/**
 * EventBus event telling the open lists what changed (e.g. "black_success_1", "fb_delete2",
 * "refresh_mine").
 */
public class BlackMessage {
    private String mMsg;

    public BlackMessage(String msg) {
        mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
