/*
 * Route templates for navigation; braced segments are path arguments that NavGraph reads by name.
 */
package com.example.utdtsverifier.navigation

const val HOME_SCREEN_PATH = "home"
const val LOADING_SCREEN_PATH = "loading/{flow}/{qrcode}"
const val SCAN_SCREEN_PATH = "scan/{flow}"

sealed class Screen(val route: String) {
    object HomeScreen: Screen(HOME_SCREEN_PATH)
    object ScanScreen: Screen(SCAN_SCREEN_PATH)
    object LoadingScreen: Screen(LOADING_SCREEN_PATH)
}
