/*
 * Sets up the app's three Compose destinations, starting at home, and passes the shared view
 * models to the screens that need them. The scan and loading routes read their flow and qrcode
 * path arguments. They also override back presses to pop one entry off the back stack.
 */
package com.example.utdtsverifier.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.example.utdtsverifier.screens.HomeScreen
import com.example.utdtsverifier.screens.LoadingScreen
import com.example.utdtsverifier.screens.ScanScreen
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel

@Composable
fun SetupNavGraph(
    navController: NavHostController,
    helpersViewModel: HelpersViewModel,
    settingsViewModel: SettingsViewModel,
    logsViewModel: LogsViewModel
) {
    // Pops only the top entry, so back returns to whatever screen lies beneath, which is not
    // necessarily home.
    fun backHome(controller: NavHostController) {
        controller.popBackStack()
    }

    NavHost(
        navController = navController,
        startDestination = Screen.HomeScreen.route
    ) {
        composable(route = Screen.HomeScreen.route) {
            HomeScreen(navController, helpersViewModel, settingsViewModel, logsViewModel)
        }

        composable(route = Screen.ScanScreen.route) { backStackEntry ->
            val flow = backStackEntry.arguments?.getString("flow")
            // The non-null assertion requires a concrete flow in the route; for example, scan/abc
            // gives flow = abc.
            ScanScreen(navController, flow!!)
            BackHandler(true) {
                backHome(navController)
            }
        }
        composable(route = Screen.LoadingScreen.route) { backStackEntry ->
            val qrCode = backStackEntry.arguments?.getString("qrcode")
            val flow = backStackEntry.arguments?.getString("flow")

            LoadingScreen(
                navController,
                qrCode!!,
                flow!!,
                settingsViewModel,
                helpersViewModel,
                logsViewModel
            )
            BackHandler(true) {
                backHome(navController)
            }
        }
    }
}
