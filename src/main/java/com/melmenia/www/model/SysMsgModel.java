package com.melmenia.www.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sysMsg")
public class SysMsgModel {

    @DatabaseField(generatedId = true)
    private int i;

    @DatabaseField(columnName = "encoded")
    private String encoded;

    @DatabaseField(columnName = "intime")
    private String intime;

    /**
     * isurgent, isdel and isread are boxed, so an unset flag is written as NULL rather than 0, and
     * unboxing its getter into an int throws NullPointerException.
     */
    @DatabaseField(columnName = "isurgent")
    private Integer isurgent;

    /**
     * An Integer here, whereas FileModel stores isdel as a String.
     */
    @DatabaseField(columnName = "isdel")
    private Integer isdel;

    @DatabaseField(columnName = "isread")
    private Integer isread;

    /**
     * A primitive long, so a row created without setting it stores 0.
     */
    @DatabaseField(columnName = "msgid")
    private long msgid;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public Integer getIsurgent() {
        return isurgent;
    }

    public void setIsurgent(Integer isurgent) {
        this.isurgent = isurgent;
    }

    public Integer getIsdel() {
        return isdel;
    }

    public void setIsdel(Integer isdel) {
        this.isdel = isdel;
    }

    public Integer getIsread() {
        return isread;
    }

    public void setIsread(Integer isread) {
        this.isread = isread;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }
}
