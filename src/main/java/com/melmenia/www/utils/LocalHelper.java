package com.melmenia.www.utils;

/**
 * Keeps the login ticket across starts, in SPUtils under "ticket".
 */
public class LocalHelper {
    private static LocalHelper instance;

    public static synchronized LocalHelper getInstance() {
        if (instance == null) {
            instance = new LocalHelper();
        }
        return instance;
    }

    public String getTicket() {
        return SPUtils.getString("ticket", "");
    }

    public void setTicket(String ticket) {
        SPUtils.putString("ticket", ticket);
    }
}
