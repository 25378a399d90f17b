package com.example.utdtsverifier.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.utdtsverifier.db.ActivityLogs
import com.example.utdtsverifier.db.ActivityLogsRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * @class _LogsViewModel_
 * @description ViewModel responsible for managing and interacting with activity logs.
 * It fetches logs from the repository and provides functionality to save new logs and export existing logs to CSV.
 */
class LogsViewModel(val activityLogsRepository: ActivityLogsRepository) : ViewModel() {
    // StateFlow holding the list of activity logs, observed by the UI
    private val _activityLogs = MutableStateFlow<List<ActivityLogs>>(listOf())
    /**
     * This stays an empty list until the init load completes, so observers see an empty list
     * first.
     */
    val activityLogs = _activityLogs.asStateFlow()

    // Initializes the ViewModel by fetching activity logs from the repository in a coroutine.
    init {
        viewModelScope.launch {
            // The load runs in viewModelScope and is cancelled when the ViewModel is cleared.
            _activityLogs.value = activityLogsRepository.getActivityLogs()
        }
    }

    /**
     * @fun saveActivityLog
     * @description saves an activity log to the repository and updates the _activityLogs StateFlow.
     * @param activityLog The activity log to save.
     */
    suspend fun saveActivityLog(activityLog: ActivityLogs) {
        // The insert must finish before the re-read, so the refreshed list includes the new row.
        activityLogsRepository.insertActivityLog(activityLog)
        // update the UI when there are changes to the ActivityLogs
        _activityLogs.value = activityLogsRepository.getActivityLogs()
    }

    /**
     * @fun generateActivityLogCSV
     * @description Generates a CSV string representation of the activity logs.
     * @return The CSV string containing the activity logs data.
     */
    fun generateActivityLogCSV(): String {
        // The six header columns match the six fields joined below, in the same order.
        val head = "ID,Full Name,Credential Title,Permit Expiration,Status,Date\n"
        // A text field holding a comma, quote or line break is quoted, with its quotes doubled
        fun field(text: String) = if (text.any { it in ",\"\r\n" }) "\"${text.replace("\"", "\"\"")}\"" else text
        // Transform logs into CSV lines and join them with newline characters
        val data = activityLogs.value.joinToString(separator = "\n") {
            "${it.id},${field(it.name)},${field(it.credentialTitle)},${it.expirationDate},${field(it.status)},${it.date}"
        }
        // Rows come from the current StateFlow snapshot. An empty list yields only the header, and
        // there is no newline after the last row.
        return head + data // Combine header and data for the final CSV
    }
}
