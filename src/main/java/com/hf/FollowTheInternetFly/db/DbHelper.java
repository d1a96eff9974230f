package com.hf.FollowTheInternetFly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hf.FollowTheInternetFly.dao.DaoMaster;
import com.hf.FollowTheInternetFly.dao.DaoSession;

/**
 * Holds the one database of the process and its one DaoSession. MyApplication calls init once at
 * start-up; DbUtil then reads the session through getDaoSession.
 */
public class DbHelper {

    public static final String DB_NAME = "follow_fly.db";

    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    private DbHelper() {
    }

    /**
     * Opens the database and creates the session; MyApplication calls it once per process.
     */
    public static synchronized void init(Context context) {
        // The application context keeps the helper from holding on to an Activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * The session created by init. Throws IllegalStateException when init has not run yet.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            throw new IllegalStateException("DbHelper.init(Context) has not been called");
        }
        return daoSession;
    }
}
