/*
 * Builds the Compose root: a nav controller is remembered and stored on the activity, the settings
 * and logs view models come from the current ViewModel store, and the logs view model gets the
 * application's activity-logs repository before everything is passed to SetupNavGraph.
 */
package com.example.utdtsverifier

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.example.utdtsverifier.navigation.SetupNavGraph
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel

@Composable
fun MainActivityContent(activity: MainActivity, helpersViewModel: HelpersViewModel) {
    activity.navController = rememberNavController()
    val settingsViewModel: SettingsViewModel = viewModel()
    // The factory runs only when the store holds no LogsViewModel yet; later recompositions get
    // the existing instance.
    val logsViewModel: LogsViewModel = viewModel {
        LogsViewModel((activity.application as MainApplication).activityLogsRepository)
    }

    SetupNavGraph(activity.navController, helpersViewModel, settingsViewModel, logsViewModel)
}
