/*
 * Wraps the DAO for callers; activityLogs is loaded once at construction, while getActivityLogs
 * queries again on each call.
 */
package com.example.utdtsverifier.db

class ActivityLogsRepository(private val activityLogsDao: ActivityLogsDao) {

    val activityLogs = activityLogsDao.getAllActivityLogs()

    suspend fun insertActivityLog(activityLog: ActivityLogs) {
        activityLogsDao.insertActivity(activityLog)
    }

    suspend fun getActivityLogs(): List<ActivityLogs> {
        return activityLogsDao.getAllActivityLogs()
    }

}
