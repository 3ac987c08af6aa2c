package com.melmenia.www.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "step_count")
public class StepCountModel {

    /**
     * ORMLite assigns this key when the row is created. The implicit no-argument constructor lets
     * ORMLite rebuild instances from query results.
     */
    @DatabaseField(generatedId = true)
    private int i;

    @DatabaseField(columnName = "usid")
    private int usid;

    @DatabaseField(columnName = "stepNum")
    private int stepNum;

    @DatabaseField(columnName = "intime")
    private String intime;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getUsid() {
        return usid;
    }

    public void setUsid(int usid) {
        this.usid = usid;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }
}
