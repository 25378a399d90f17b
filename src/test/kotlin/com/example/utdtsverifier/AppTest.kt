/*
 * Robolectric UI tests of MainActivity: the home screen, network callbacks reaching
 * HelpersViewModel, the Settings switch, metrics export and download, and Back during loading.
 * sharedCsv reads what the last ACTION_SEND shared, and ActivityLogTest uses it too.
 * FreshAppStatics must run before the activity rule, so that each test's Application replaces
 * statics left by the one before.
 */
package com.example.utdtsverifier

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.example.utdtsverifier.navigation.Screen
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** The content URI and text of the CSV that the last started ACTION_SEND shares. */
fun sharedCsv(activity: MainActivity): Pair<String, String> {
    // nextStartedActivity takes the recorded intent off the queue, so each call returns the next
    // started activity.
    val intent = shadowOf(activity.application).nextStartedActivity
    assertEquals(Intent.ACTION_SEND, intent.action)
    assertEquals("text/csv", intent.type)
    val uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    // Reading through the ContentResolver goes through the FileProvider's cache-dir mapping, not
    // the file path directly.
    return uri.toString() to activity.contentResolver.openInputStream(uri)!!.reader().readText()
}

/**
 * Robolectric makes an Application per test in one process, but AndroidViewModelFactory and
 * FileProvider keep the first test's in statics (its context, files and cache dir): clear them.
 */
class FreshAppStatics : ExternalResource() {
    override fun before() {
        // Clears the cached factory so the next one is built with this test's Application.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
        // Emptying the cache makes FileProvider rebuild its path strategy against the current
        // cache dir.
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    /**
     * Order 0 resets statics before the order-1 rule creates the activity.
     */
    @get:Rule(order = 0)
    val freshStatics = FreshAppStatics()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun openSettings() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Settings").assertIsDisplayed()
    }

    @Test
    fun startsOnHome() {
        rule.onNodeWithContentDescription("Utah logo").assertIsDisplayed()
        rule.onNodeWithText("Verifier").assertIsDisplayed()
        rule.onNodeWithText("SELECT VERIFIER").assertIsDisplayed()
        rule.onNodeWithText("OHV Education Verification").assertIsDisplayed()
        // Food Handlers stays hidden until the Settings switch is turned on.
        rule.onNodeWithText("Food Handlers Verification").assertDoesNotExist()
        rule.onNodeWithContentDescription("Settings").assertIsDisplayed()
    }

    @Test
    fun systemConnectivityReachesHelpersViewModel() {
        val helpers = ViewModelProvider(rule.activity)[HelpersViewModel::class.java]
        val connectivity = shadowOf(rule.activity.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(7)
        // Robolectric reports a network at first, so the view model starts connected.
        assertTrue(helpers.isConnected.value)
        // Fires onLost on every callback the app has registered.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        // Runs the work those callbacks posted to the main looper, so the state has changed before
        // the check.
        ShadowLooper.idleMainLooper()
        assertFalse(helpers.isConnected.value)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        ShadowLooper.idleMainLooper()
        assertTrue(helpers.isConnected.value)
        // Stopping the activity (state CREATED) must unregister every network callback.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    @Test
    fun cogOpensSettingsWhoseSwitchShowsFoodHandlers() {
        openSettings()
        rule.onNodeWithText("SELECT VERIFIER").assertDoesNotExist()
        // Settings has a single toggleable node; it starts off and turns on when clicked.
        rule.onNode(isToggleable()).assertIsOff().performClick().assertIsOn()
        rule.onNodeWithContentDescription("Close settings").performClick()
        rule.onNodeWithText("Food Handlers Verification").assertIsDisplayed()
    }

    @Test
    fun storedVerificationLogIsExportedAndDownloaded() {
        val line = "a1b2,Android,1.2.4-32,01/02/2025,10:20:30,failure,Bad signature,0.0,0.0\n"
        val csv = "Verifier Identifier, Platform, AppVersion, Date, Time, Status, Reason, Latitude, Longitude\n$line"
        // A single log line is stored in the "Metrics" preferences under "verificationLog".
        PreferencesManager(rule.activity, "Metrics").saveData("verificationLog", line)
        openSettings()

        rule.onNodeWithText("Export metrics").performClick()
        val (uri, shared) = sharedCsv(rule.activity)
        // The export prepends a header whose names follow ", " separators.
        assertEquals("content://gov.utah.app.tortefen.verifyutah.provider/cache/verification_logs.csv", uri)
        assertEquals(csv, shared)

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The public Downloads directory may not exist under Robolectric; the download expects it.
        downloads.mkdirs()
        rule.onNodeWithText("Download metrics").performClick()
        val file = downloads.listFiles()!!.single()
        // Thirteen digits fit a millisecond timestamp in the file name.
        assertTrue(file.name, file.name.matches(Regex("verification_logs_\\d{13}\\.csv")))
        assertEquals(csv, file.readText())
        assertEquals("Logs saved on the downloads folder", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backOnLoadingPopsToHome() {
        // With auto-advance off, the main clock moves only by advanceTimeBy, which pins the
        // loading screen in view.
        rule.mainClock.autoAdvance = false
        // An invalid payload keeps the screen on Loading instead of reaching a result.
        rule.runOnUiThread { rule.activity.navController.navigate("loading/OHV/not-a-credential") }
        rule.mainClock.advanceTimeBy(200)
        rule.onNodeWithText("Loading...").assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // 900 ms lets the back navigation finish before the route is checked.
        rule.mainClock.advanceTimeBy(900)
        assertEquals(Screen.HomeScreen.route, rule.activity.navController.currentDestination?.route)
        rule.onNodeWithText("Loading...").assertDoesNotExist()
        rule.onNodeWithText("SELECT VERIFIER").assertIsDisplayed()
    }
}
