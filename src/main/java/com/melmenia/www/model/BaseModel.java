package com.melmenia.www.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One settings row of table "base", found by type and code. DBHelper seeds the "def" rows.
 */
@DatabaseTable(tableName = "base")
public class BaseModel {

    @DatabaseField(generatedId = true)
    private int i;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "value")
    private String value;

    public BaseModel() {
    }

    public BaseModel(String type, String code, String value) {
        this.type = type;
        this.code = code;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
