/*
 * Opens the "area.db" database through the drop-and-recreate helper on the first call and keeps
 * one writable session for every later caller. Subclasses get the DAOs through getDbManager and
 * then getDaoSession.
 */
package modulebase.db;

import modulebase.db.dao.DaoMaster;
import modulebase.db.dao.DaoSession;
import modulebase.ui.activity.AppApplication;

/**
 * Opens the app's database once; the caches reach their DAOs through it.
 */
public class BaseDb {

    private static BaseDb dbManager;
    private DaoSession daoSession;

    protected static BaseDb getDbManager() {
        if (dbManager == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppApplication.instance, "area.db");
            dbManager = new BaseDb();
            // Opening the writable database creates the tables on first use or rebuilds them after
            // a schema version change.
            dbManager.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return dbManager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
