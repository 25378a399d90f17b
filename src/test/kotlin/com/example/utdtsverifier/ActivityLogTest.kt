/*
 * Robolectric UI test of the activity log screen and its CSV export. Rules run in order: statics
 * are reset, two rows are stored, and only then does the activity launch, so the screen reads both
 * rows on its first load. The test opens Settings, then Activity Log, finds the newer row and its
 * formatted expiry, and exports. It then checks the shared CSV's header, row order and quoting
 * before returning to Settings.
 */
package com.example.utdtsverifier

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.example.utdtsverifier.db.ActivityLogs
import java.sql.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityLogTest {
    @get:Rule(order = 0)
    val freshStatics = FreshAppStatics()

    // Stored before the app starts, as rows from earlier sessions, the older one first.
    @get:Rule(order = 1)
    val storedRow = object : ExternalResource() {
        // runBlocking holds before() until both inserts finish, so the rows exist before the
        // order-2 rule starts the activity.
        override fun before() = runBlocking {
            val repository = ApplicationProvider.getApplicationContext<MainApplication>().activityLogsRepository
            // The name holds a comma and double quotes, so the export must quote the field and
            // double the inner quotes.
            repository.insertActivityLog(
                ActivityLogs(name = "Roe, \"Jack\"", credentialTitle = "OHV Education Certificate",
                    date = Date.valueOf("2024-05-06"), expirationDate = Date.valueOf("2030-01-01"), status = "Valid")
            )
            // Dated today, this row sorts first in the export, and its Date column varies from run
            // to run.
            repository.insertActivityLog(
                ActivityLogs(
                    name = "Jane Roe",
                    credentialTitle = "OHV Education Certificate",
                    date = Date(System.currentTimeMillis()),
                    expirationDate = Date.valueOf("2100-01-01"),
                    status = "Suspended"
                )
            )
        }
    }

    /**
     * Order 2 launches MainActivity only after the rows above are stored.
     */
    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun activityLogListsStoredRowsAndExportsThem() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Activity Log").performClick()
        // The row may sit below the visible part of the list, so it is scrolled into view before
        // the assertion.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Jane Roe"))
        rule.onNodeWithText("Jane Roe").assertIsDisplayed()
        // The stored expiry 2100-01-01 is shown as MM/dd/yyyy.
        rule.onNodeWithText("expires on 01/01/2100").assertIsDisplayed()

        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Export Metrics"))
        rule.onNodeWithText("Export Metrics").performClick()
        val (uri, shared) = sharedCsv(rule.activity)
        assertEquals("content://gov.utah.app.tortefen.verifyutah.provider/cache/activity_logs.csv", uri)
        val rows = shared.lines()
        assertEquals("ID,Full Name,Credential Title,Permit Expiration,Status,Date", rows[0])
        // Only the middle fields are fixed, because this row's ID and today's date are not
        // checked.
        assertTrue(shared, rows[1].contains(",Jane Roe,OHV Education Certificate,2100-01-01,Suspended,"))
        // Row 1, the older insert, comes last; "Roe, \"Jack\"" becomes "Roe, ""Jack""" wrapped in
        // quotes.
        assertEquals("1,\"Roe, \"\"Jack\"\"\",OHV Education Certificate,2030-01-01,Valid,2024-05-06", rows[2])

        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.onNodeWithContentDescription("Back Icon").performClick()
        // Back leaves the log for Settings, which shows Download metrics.
        rule.onNodeWithText("Download metrics").assertIsDisplayed()
    }
}
