/*
 * Converts between java.sql.Date and epoch milliseconds so Room can store dates; null maps to
 * null.
 */
package com.example.utdtsverifier.db

import androidx.room.TypeConverter
import java.sql.Date

object DateConverter {
    @TypeConverter
    fun toDate(dateLong: Long?): Date? {
        return dateLong?.let { Date(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
