// Stand-in for the vendor's utility library (com.talrovio.android.framework): entry point holding the app context, the HTTP client and the databases.
package com.talrovio.android.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talrovio.android.framework.exception.DbException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class os {

    private static volatile Context app;
    private static final HttpManager HTTP = new HttpManager();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static Context app() {
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) throws DbException {
        DbManager db = DBS.get(config.getDbName());
        if (db == null) {
            try {
                File file = app().getDatabasePath(config.getDbName());
                file.getParentFile().mkdirs();
                SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
                database.setVersion(config.getDbVersion());
                db = new DbManager(database);
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            DBS.put(config.getDbName(), db);
            if (config.getDbOpenListener() != null) {
                config.getDbOpenListener().onDbOpened(db);
            }
        }
        return db;
    }
}
