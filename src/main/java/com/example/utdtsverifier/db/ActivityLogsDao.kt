/*
 * Reads every activity log newest first and inserts logs, replacing any row whose id already
 * exists.
 */
package com.example.utdtsverifier.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ActivityLogsDao {

    @Query("SELECT * FROM activity_logs ORDER BY date DESC")
    fun getAllActivityLogs(): List<ActivityLogs>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivity(activityLogs: ActivityLogs)
}
