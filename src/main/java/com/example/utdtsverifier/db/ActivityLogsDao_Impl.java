/*
 * Stores and reads activity log rows in a Room database. The constructor builds one insertion
 * adapter, which holds the INSERT statement and how each ActivityLogs field is bound to it.
 * insertActivity runs that adapter inside a transaction through a coroutine, while
 * getAllActivityLogs is a blocking read that rebuilds ActivityLogs objects from a cursor, newest
 * date first. Dates go through DateConverter both ways, turned into millisecond longs on write and
 * back into java.sql.Date on read. Both methods share the one RoomDatabase given to the
 * constructor.
 */
package com.example.utdtsverifier.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ActivityLogsDao_Impl implements ActivityLogsDao {
    private final RoomDatabase __db;

    /**
     * Created once per DAO and reused for every insert, so the SQL and binding logic live in one
     * place.
     */
    private final EntityInsertionAdapter<ActivityLogs> __insertionAdapterOfActivityLogs;

    public ActivityLogsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfActivityLogs = new EntityInsertionAdapter<ActivityLogs>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entity with the default id 0 does
                // not write a literal 0 key. OR ABORT makes a constraint conflict fail the
                // statement and throw, instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `activity_logs` (`id`,`name`,`credentialTitle`,`date`,`expirationDate`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ActivityLogs activityLogs) {
                // Positions 1 to 6 follow the column order in the INSERT, so the two must change
                // together. The id is bound as a plain long, and any 0 is handled by nullif in the
                // SQL.
                supportSQLiteStatement.bindLong(1, activityLogs.getId());
                if (activityLogs.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, activityLogs.getName());
                }
                if (activityLogs.getCredentialTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, activityLogs.getCredentialTitle());
                }
                // When the converter yields null, NULL is bound. The read path then rejects such a
                // row.
                Long dateMillis = DateConverter.INSTANCE.fromDate(activityLogs.getDate());
                if (dateMillis == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, dateMillis);
                }
                Long expirationDateMillis = DateConverter.INSTANCE.fromDate(activityLogs.getExpirationDate());
                if (expirationDateMillis == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, expirationDateMillis);
                }
                if (activityLogs.getStatus() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, activityLogs.getStatus());
                }
            }
        };
    }

    @Override
    public Object insertActivity(final ActivityLogs activityLogs, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable in a transaction context, and the result
        // arrives through the continuation rather than being returned directly.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ActivityLogsDao_Impl.this.__db.beginTransaction();
                try {
                    ActivityLogsDao_Impl.this.__insertionAdapterOfActivityLogs.insert(activityLogs);
                    // Without this mark, endTransaction in finally rolls the insert back. That is
                    // what happens when insert throws.
                    ActivityLogsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ActivityLogsDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public List<ActivityLogs> getAllActivityLogs() {
        String name;
        // The query takes no arguments. The acquired statement is released in finally, even on error.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_logs ORDER BY date DESC", 0);
        // This read blocks the calling thread, so Room checks that it is not being run inside a
        // suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Each lookup throws if the result set lacks that column, so a schema mismatch fails
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int credentialTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "credentialTitle");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int expirationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expirationDate");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // The list is presized to the row count, and an empty table returns an empty list, not
            // null.
            ArrayList<ActivityLogs> activityLogs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String credentialTitle = null;
                if (cursor.isNull(nameIndex)) {
                    name = null;
                } else {
                    name = cursor.getString(nameIndex);
                }
                if (!cursor.isNull(credentialTitleIndex)) {
                    credentialTitle = cursor.getString(credentialTitleIndex);
                }
                Long expirationDateMillis = null;
                // A NULL date column gives a null Long. For example, a row with date NULL skips
                // the block below and reaches the exception at the end of the loop body.
                Long dateMillis = cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex);
                Date date = DateConverter.INSTANCE.toDate(dateMillis);
                if (date != null) {
                    if (!cursor.isNull(expirationDateIndex)) {
                        expirationDateMillis = cursor.getLong(expirationDateIndex);
                    }
                    Date expirationDate = DateConverter.INSTANCE.toDate(expirationDateMillis);
                    if (expirationDate != null) {
                        activityLogs.add(new ActivityLogs(id, name, credentialTitle, date, expirationDate, cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
                        continue;
                    }
                    // A missing expiration date also aborts the whole read. No partial list is
                    // returned, and finally still closes the cursor.
                    throw new IllegalStateException("Expected non-null java.sql.Date, but it was null.");
                }
                throw new IllegalStateException("Expected non-null java.sql.Date, but it was null.");
            }
            return activityLogs;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns an empty list because DateConverter is called directly through its INSTANCE, not
     * registered as a Room type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
