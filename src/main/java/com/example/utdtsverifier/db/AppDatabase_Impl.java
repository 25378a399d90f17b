/*
 * Room database for the single activity_logs table: createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops, opens and validates that table, while the database object supplies the
 * invalidation tracker, table clearing and a DAO made on first use. On open, the delegate stores
 * the live database and starts the invalidation tracker before registered callbacks run. The
 * identity hash written into room_master_table is the same string as the first hash handed to
 * RoomOpenHelper, and the two must change together.
 */
package com.example.utdtsverifier.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that a thread reading it outside the lock in activityLogsDao sees a fully built
     * DAO.
     */
    private volatile ActivityLogsDao _activityLogsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 with the columns of the SQL in ActivityLogsDao_Impl; the two hashes only have
        // to stay the same between runs.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS lets this run on a file that already has the table; AUTOINCREMENT
                // means ids of deleted rows are not handed out again.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `activity_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `credentialTitle` TEXT NOT NULL, `date` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, `status` TEXT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so repeating this
                // overwrites the stored hash instead of adding rows.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0d6e1f2a3b4958677a8b9cadbecfd01')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the data table is dropped; room_master_table stays, and listeners then hear
                // of the data loss through onDestructiveMigration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `activity_logs`");
                // The callbacks list can be null, so each hook checks it before iterating.
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database is assigned and the tracker started before the onOpen callbacks, so
                // a callback that queries or observes tables finds both ready.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes any FTS sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The table on disk must match these columns exactly, or opening fails.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (1 for id, 0 for every other column), default value and a source flag.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns.put("credentialTitle", new TableInfo.Column("credentialTitle", "TEXT", true, 0, null, 1));
                columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                columns.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0, null, 1));
                columns.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                // No foreign keys and no indices are expected; TableInfo.read gathers the same
                // parts from the file so the two can be compared.
                TableInfo tableInfo = new TableInfo("activity_logs", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(supportSQLiteDatabase, "activity_logs");
                if (!tableInfo.equals(existing)) {
                    // The message holds both descriptions so a mismatch can be compared column by
                    // column.
                    return new RoomOpenHelper.ValidationResult(false, "activity_logs(com.example.utdtsverifier.db.ActivityLogs).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c0d6e1f2a3b4958677a8b9cadbecfd01", "5e8a2b7c9d0f1e3a4b6c8d0e2f4a6b8c")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so only writes to activity_logs notify observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "activity_logs");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, so clearing must run on a background thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so it is all-or-nothing.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `activity_logs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint writes the WAL back into the main file before VACUUM compacts
            // it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; when an outer transaction is still open on
            // this thread the file is left uncompacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // The one DAO is mapped to the converter classes its implementation needs.
        hashMap.put(ActivityLogsDao.class, ActivityLogsDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Version 1 has no auto-migrations, so this and getAutoMigrations return empty
        // collections.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    @Override
    public ActivityLogsDao activityLogsDao() {
        // Made on first use; the double check keeps two threads from making two.
        if (this._activityLogsDao != null) {
            return this._activityLogsDao;
        }
        synchronized (this) {
            if (this._activityLogsDao == null) {
                this._activityLogsDao = new ActivityLogsDao_Impl(this);
            }
            return this._activityLogsDao;
        }
    }
}
