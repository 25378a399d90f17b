package com.example.utdtsverifier.viewmodels

import android.app.Application
import android.os.Environment
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel

import com.example.utdtsverifier.PreferencesManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * @class _HelpersViewModel_
 * @description ViewModel for helper functions related to file handling and connection state.
 */
class HelpersViewModel(application: Application) :
    AndroidViewModel(application) {

    // StateFlow to track the connection state of the application (e.g., connected or disconnected)
    private val _isConnected = MutableStateFlow(false)
    /**
     * Read-only view of the connection state. It starts false, and only setConnection changes it.
     */
    val isConnected = _isConnected.asStateFlow()

    // Reference to the application context for accessing resources like PreferencesManager
    private val app = getApplication<Application>()

    /**
     * @fun generateCSV
     * @description Generates a CSV string containing verification log data.
     * Reads data from the "Metrics" PreferencesManager and prepends a header row.
     * @return The generated CSV string.
     */
    fun generateCSV(): String {
        // This header is the only column layout the export carries. Stored verificationLog text is
        // appended unchanged after it, so its rows need the same nine-column order.
        val header =
            "Verifier Identifier, Platform, AppVersion, Date, Time, Status, Reason, Latitude, Longitude\n"
        // When nothing is stored under "verificationLog", the empty default gives a file with only
        // the header line.
        return header + PreferencesManager(app.applicationContext, "Metrics").getData(
            "verificationLog",
            ""
        )
    }

    /**
     * @fun createFile
     * @description Creates a CSV file in the Downloads directory with the provided content and filename.
     * Handles file creation errors and displays a notification toast upon successful creation.
     * @param content The CSV content to write to the file.
     * @param filename The desired name for the CSV file (without extension).
     * @param toastMessage A message to display in a toast notification (optional).
     * @return The name of the created file (including timestamp and extension).
     * @throws IllegalStateException If file creation fails.
     */
    fun createFile(content: String, filename: String, toastMessage: String = ""): String {
        // Get the public downloads directory where the file will be saved
        var path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Generate a unique filename with a timestamp to avoid conflicts
        val name = "${filename}_${System.currentTimeMillis()}.csv"
        // Create a File object representing the desired file path
        val file = File(path, name)
        // The millisecond suffix keeps repeated exports apart. For example, "verification_logs" at
        // time 12345 becomes "verification_logs_12345.csv".
        try {
            // Open an output stream to the file and write the byte representation of the content;
            // use closes the stream even when the write throws, so data is flushed and resources
            // are released
            FileOutputStream(file).use { it.write(content.toByteArray()) }
            // Display a notification toast if a message is provided
            if (toastMessage.isNotEmpty())
                // The toast appears only after the write and close both finish without throwing.
                notifyToast(toastMessage)
        } catch (err: FileNotFoundException) {
            // Handle the FileNotFoundException which occurs if the file cannot be created
            err.printStackTrace()
            // A retry happens only when createNewFile returns true. If it returns false or throws,
            // IllegalStateException goes to the caller.
            var isFileCreated = false
            try {
                // Attempt to create the file
                isFileCreated = file.createNewFile()
            } catch (createErr: IOException) {
                // Handle IO errors during file creation
                createErr.printStackTrace()
            }
            // Check if the file was successfully created
            if (isFileCreated) {
                // Recursively call createFile to retry writing content, and return the retry's name
                return createFile(content, filename, toastMessage)
            } else
            // Throw an exception if file creation fails
                throw IllegalStateException("Failed to create file")
        } catch (err: IOException) {
            // Handle other IO errors during file writing
            err.printStackTrace()
            // Other IO errors are reported by toast and do not throw, so the caller still gets the
            // name below.
            notifyToast("Failed to create file")
        }
        // Every other path that does not throw returns this name, including the IO error path above.
        return name // Return the generated filename
    }

    /**
     * @fun downloadCSV
     * @description Saves a CSV file containing verification logs to the Downloads folder.
     * Generates the CSV content from the stored metrics if not provided as an argument.
     * Uses `createFile` to handle file creation and saving.
     * @param content (optional): The CSV content to download. Defaults to generated content.
     */
    fun downloadCSV(content: String = "") {
        // Determine the CSV content to download. If no content is provided, generate it from the stored metrics.
        val csv = if (content.isEmpty())
            // An empty argument means "generate", so an empty string can never be exported as
            // given.
            generateCSV()
        else content

        // Create the CSV file with the desired filename and message for a notification toast.
        createFile(csv, "verification_logs", "Logs saved on the downloads folder")
    }

    /**
     * @fun setConnection
     * @description Updates the connection state
     * @param status The new connection status (true for connected, false for disconnected).
     */
    fun setConnection(status: Boolean) {
        // Update the _isConnected StateFlow to reflect the new connection status.
        _isConnected.value = status
    }

    /**
     * @fun notifyToast
     * @description Displays a toast notification with the given message.
     * @param message The message to be displayed in the toast.
     */
    fun notifyToast(message: String) {
        // The application context keeps the toast from holding a screen. Toast.makeText needs a
        // Looper thread, so call this from the main thread.
        val toast = Toast.makeText(
            getApplication<Application>().applicationContext, // Get the application context
            message, // Set the message to be displayed
            Toast.LENGTH_LONG // Set the duration of the toast
        )
        toast.setMargin(50f, 50f) // Set the margin for the toast position
        toast.show() // Display the toast
    }
}
