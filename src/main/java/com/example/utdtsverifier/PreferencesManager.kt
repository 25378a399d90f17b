/*
 * Stores and reads strings by key in a private SharedPreferences file whose name the caller
 * chooses.
 */
package com.example.utdtsverifier

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context, name: String) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun saveData(key: String, value: String) {
        // apply writes to disk in the background, but a getData right after already sees the new
        // value.
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getData(key: String, defaultValue: String): String {
        // A missing key, or a key stored as null, yields defaultValue.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }
}
