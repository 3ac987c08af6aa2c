/*
 * OrmLite open helper for one SQLite database shared across the app. getHelper lazily creates a
 * single instance on the application context. onCreate builds the three tables and inserts the
 * default settings rows. onUpgrade drops all three tables and reruns onCreate. A SQLException is
 * rethrown unchecked, so the failure reaches whoever opened the database.
 */
package com.melmenia.www.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.model.LoginModel;
import com.melmenia.www.model.StepCountModel;

import java.sql.SQLException;

/**
 * The local database: settings (base), login and step counts. The settings rows of type "def" are
 * written when the database is created, because the screens read them without a null check.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "melmenia.db";
    /**
     * Raising this makes the next open run onUpgrade, which wipes every table, including settings,
     * login and step data.
     */
    private static final int DATABASE_VERSION = 1;

    private static DBHelper helper;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads cannot each build a helper. Only the application context is
     * kept, so the static field holds no Activity.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, BaseModel.class);
            TableUtils.createTable(connectionSource, LoginModel.class);
            TableUtils.createTable(connectionSource, StepCountModel.class);

            // getDao works here because the base table was created just above.
            Dao<BaseModel, Integer> baseDao = getDao(BaseModel.class);
            baseDao.create(new BaseModel("def", "recMsgNotice", "1"));     //接收新消息提示
            baseDao.create(new BaseModel("def", "playNoticeSound", "1"));  //播放新消息声音
            // Stores the value of QuanStatic.BASE_URL at creation; a later change to the constant
            // doesn't reach an existing database.
            baseDao.create(new BaseModel("def", "baseUrl", QuanStatic.BASE_URL));
            baseDao.create(new BaseModel("def", "isOpenStep", "1"));       //计步
            baseDao.create(new BaseModel("def", "isfirst", "1"));          //首次启动引导
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors such as a missing table, so the drop also works on a partly
            // built database.
            TableUtils.dropTable(connectionSource, BaseModel.class, true);
            TableUtils.dropTable(connectionSource, LoginModel.class, true);
            TableUtils.dropTable(connectionSource, StepCountModel.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Re-seeds the def rows, so after an upgrade every setting is back at its default.
        onCreate(database, connectionSource);
    }
}
