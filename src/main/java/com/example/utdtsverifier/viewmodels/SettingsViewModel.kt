package com.example.utdtsverifier.viewmodels

import android.app.Application
import android.content.Intent
import java.io.File

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel

import com.example.utdtsverifier.updateText

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * @class _SettingsViewModel_
 * @description ViewModel for managing app settings and interactions.
 * Provides functionality for controlling test mode and displaying activity logs.
 */
class SettingsViewModel(application: Application) :
    AndroidViewModel(application) {
    // StateFlow to control whether test mode is enabled.
    private val _testModeEnabled = MutableStateFlow(false)
    /**
     * This starts false and changes only through toggleTestMode.
     */
    val testModeEnabled = _testModeEnabled.asStateFlow()

    // StateFlow to control whether activity logs should be displayed.
    private val _showActivityLogs = MutableStateFlow(false)
    /**
     * This starts false and changes only through toggleActivityLogs.
     */
    val showActivityLogs = _showActivityLogs.asStateFlow()

    /**
     * @fun exportMetrics
     * @description Exports the provided content to a CSV file and shares it using FileProvider.
     * @param content The CSV content to write to the file.
     * @param filename The name of the file to create.
     */
    fun exportMetrics(content: String, filename: String) {
        val app = getApplication<Application>() // Get the application context  
        // A file with the same name in cacheDir is reused for each export. FileProvider can serve
        // it only if the provider's paths include the cache directory.
        val csvFile = File(app.cacheDir, filename) // Create a File object in the app's cache directory

        // The content has to be written before the URI is handed to another app.
        csvFile.updateText(
            content // The content string to be written to the file
        )

        // The authority is the package name plus ".provider", such as
        // "com.example.utdtsverifier.provider". It must match the provider declared for this
        // package.
        val uri = FileProvider.getUriForFile( // Create a content URI for the CSV file using FileProvider
            app.baseContext, // The application's base context
            "${app.baseContext.packageName}.provider",
            csvFile // The File object representing the CSV file
        )

        // Create an intent to share the CSV file
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            // Assigning flags replaces any earlier flags, so it must come before addFlags.
            // NEW_TASK is needed to start an activity from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Allow the receiving app to read the file.
            putExtra(Intent.EXTRA_STREAM, uri) // Add the content URI to the intent.
        }

        // Start the activity to share the file
        ContextCompat.startActivity(app.baseContext, intent, null)
    }

    /**
     * @fun toggleTestMode
     * @description Toggles the test mode enabled state.
     */
    fun toggleTestMode() {
        // This flips the current value, so two calls restore the original state.
        _testModeEnabled.value = !_testModeEnabled.value
    }

    /**
     * @fun toggleActivityLogs
     * @description Toggles the display of activity logs.
     */
    fun toggleActivityLogs() {
        // This flips the current value, so two calls restore the original state.
        _showActivityLogs.value = !_showActivityLogs.value
    }

}
