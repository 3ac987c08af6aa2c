/*
 * ORMLite entity mapped to the "file" table, one row per instance, read and written through the
 * annotated private fields while the getters and setters give plain access for the rest of the
 * program. Apart from the generated key, every column is a String, so length and time values are
 * stored and compared as text.
 */
package com.melmenia.www.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No constructor is declared, so ORMLite uses the implicit no-argument one to build instances from
 * query rows.
 */
@DatabaseTable(tableName = "file")
public class FileModel {

    /**
     * ORMLite assigns this key when a new row is created and writes it back into the field.
     */
    @DatabaseField(generatedId = true)
    private int i;

    @DatabaseField(columnName = "encoded")
    private String encoded;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "ext")
    private String ext;

    @DatabaseField(columnName = "filepath")
    private String filepath;

    @DatabaseField(columnName = "original")
    private String original;

    /**
     * Held as text, so queries that order on this column sort lexically, for example "9" after
     * "10".
     */
    @DatabaseField(columnName = "fileLen")
    private String fileLen;

    @DatabaseField(columnName = "mda")
    private String mda;

    @DatabaseField(columnName = "intime")
    private String intime;

    @DatabaseField(columnName = "isdel")
    private String isdel;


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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getFileLen() {
        return fileLen;
    }

    public void setFileLen(String fileLen) {
        this.fileLen = fileLen;
    }

    public String getMda() {
        return mda;
    }

    public void setMda(String mda) {
        this.mda = mda;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }
}
