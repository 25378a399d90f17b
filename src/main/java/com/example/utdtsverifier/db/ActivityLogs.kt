/*
 * Defines the Room row stored in the activity_logs table, one per logged credential check, with
 * its dates kept as java.sql.Date.
 */
package com.example.utdtsverifier.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.sql.Date

@Entity(tableName = "activity_logs")
data class ActivityLogs(
    @PrimaryKey(autoGenerate = true) val id : Long = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "credentialTitle") val credentialTitle: String,
    @ColumnInfo(name = "date") val date: Date,
    @ColumnInfo(name = "expirationDate") val expirationDate: Date,
    @ColumnInfo(name = "status") val status: String

)
