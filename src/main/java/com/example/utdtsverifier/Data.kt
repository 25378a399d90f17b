package com.example.utdtsverifier

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.location.LocationServices
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Appends a comma-separated line to the saved verification log, with the last known location when available
@SuppressLint("HardwareIds")
fun storeVerificationLog(context: Context, status: String, reason: String?) {
    // Every field goes into one comma-joined line, so commas in free text are replaced with spaces
    // below to keep nine fields per entry.
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
    val prefs = PreferencesManager(context, "Metrics");
    val version: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName;
    // Date and time come from one Date, so both fields describe the same instant.
    val date = Date()
    val dateFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    val dateStr = dateFormatter.format(date)
    val timeFormatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val timeStr = timeFormatter.format(date)
    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    // The entry is written only once lastLocation completes, appended to the log as it stands then,
    // so entries whose callbacks are pending are all kept. A null location stores 0 coordinates,
    // and a failure stores 0.0.
    fusedLocationClient.lastLocation.addOnSuccessListener { location->
        prefs.saveData("verificationLog", prefs.getData("verificationLog", "") + listOf(androidId, "Android", version!!.replace(",", " "), dateStr, timeStr, status.replace(",", " "), reason?.replace(",", " ") ?: "", location?.latitude ?: 0, location?.longitude ?: 0).joinToString(",") + "\n")
    }.addOnFailureListener {
        prefs.saveData("verificationLog", prefs.getData("verificationLog", "") + listOf(androidId, "Android", version!!.replace(",", " "), dateStr, timeStr, status.replace(",", " "), reason?.replace(",", " ") ?: "", 0.0, 0.0).joinToString(",") + "\n")
    }

}
