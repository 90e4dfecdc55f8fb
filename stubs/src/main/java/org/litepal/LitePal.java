/* Stand-in for LitePal's entry point (org.litepal.LitePal): one SQLite database file for all DataSupport tables. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the context given by the Application and opens the database "litepal.db" on first use.
 */
public class LitePal {

    /**
     * Fixed here; LitePal reads the name from litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        sContext = context;
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
