/*
 * Holds app-wide lazy values: the database opens on first use, and the repository is then built
 * from its activity-logs DAO.
 */
package com.example.utdtsverifier

import android.app.Application
import com.example.utdtsverifier.db.ActivityLogsRepository
import com.example.utdtsverifier.db.AppDatabase

class MainApplication : Application() {
    val db by lazy { AppDatabase.getDatabase(applicationContext) }
    val activityLogsRepository by lazy { ActivityLogsRepository(db.activityLogsDao()) }
}
