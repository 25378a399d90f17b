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

    private final EntityInsertionAdapter<ActivityLogs> __insertionAdapterOfActivityLogs;

    public ActivityLogsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfActivityLogs = new EntityInsertionAdapter<ActivityLogs>(roomDatabase) {
            @Override
            public String createQuery() {
                // An id of 0 is bound as NULL through nullif, so 0 means "no id yet" and the
                // database picks the key. INSERT OR ABORT makes a conflicting row fail the
                // statement.
                return "INSERT OR ABORT INTO `activity_logs` (`id`,`name`,`credentialTitle`,`date`,`expirationDate`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ActivityLogs activityLogs) {
                // Bind indexes are 1-based and must follow the column order in createQuery.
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
                // A null date is bound as SQL NULL. Reading that row back in getAllActivityLogs
                // then throws.
                Long fromDate = DateConverter.INSTANCE.fromDate(activityLogs.getDate());
                if (fromDate == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, fromDate.longValue());
                }
                Long fromDate2 = DateConverter.INSTANCE.fromDate(activityLogs.getExpirationDate());
                if (fromDate2 == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, fromDate2.longValue());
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
        // true asks Room to run the callable in a transaction. The result is delivered through the
        // continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the insert back.
                ActivityLogsDao_Impl.this.__db.beginTransaction();
                try {
                    ActivityLogsDao_Impl.this.__insertionAdapterOfActivityLogs.insert(activityLogs);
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
        String str;
        // The query takes no arguments. The acquired query is released in finally, even on error.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM activity_logs ORDER BY date DESC", 0);
        // This blocking read must not run inside a suspending transaction on this thread.
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "credentialTitle");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "date");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "expirationDate");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "status");
            // Sized to the row count. An empty table returns an empty list, never null.
            ArrayList<ActivityLogs> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String str2 = null;
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                if (!query.isNull(columnIndexOrThrow3)) {
                    str2 = query.getString(columnIndexOrThrow3);
                }
                Long l = null;
                // date and expirationDate must both be non-null. One row with NULL in either
                // column throws and fails the whole read, not just that row. The cursor is still
                // closed in finally.
                Long valueOf = query.isNull(columnIndexOrThrow4) ? null : Long.valueOf(query.getLong(columnIndexOrThrow4));
                Date date = DateConverter.INSTANCE.toDate(valueOf);
                if (date != null) {
                    if (!query.isNull(columnIndexOrThrow5)) {
                        l = Long.valueOf(query.getLong(columnIndexOrThrow5));
                    }
                    Date date2 = DateConverter.INSTANCE.toDate(l);
                    if (date2 != null) {
                        // status stays null when the column is NULL.
                        arrayList.add(new ActivityLogs(j, str, str2, date, date2, query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                        continue;
                    }
                    throw new IllegalStateException("Expected non-null java.sql.Date, but it was null.");
                }
                throw new IllegalStateException("Expected non-null java.sql.Date, but it was null.");
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * This DAO declares no required type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
