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

    // Stored before the app starts, as a row from an earlier session.
    @get:Rule(order = 1)
    val storedRow = object : ExternalResource() {
        override fun before() = runBlocking {
            ApplicationProvider.getApplicationContext<MainApplication>().activityLogsRepository.insertActivityLog(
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

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun activityLogListsStoredRowsAndExportsThem() {
        rule.onNodeWithContentDescription("Open settings").performClick()
        rule.onNodeWithText("Activity Log").performClick()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Jane Roe"))
        rule.onNodeWithText("Jane Roe").assertIsDisplayed()
        rule.onNodeWithText("expires on 01/01/2100").assertIsDisplayed()

        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Export Metrics"))
        rule.onNodeWithText("Export Metrics").performClick()
        val (uri, shared) = sharedCsv(rule.activity)
        assertEquals("content://gov.utah.app.tortefen.verifyutah.provider/cache/activity_logs.csv", uri)
        assertTrue(shared, shared.startsWith("ID, Full Name, Credential Title, Permit Expiration, Status, Date\n"))
        assertTrue(shared, shared.contains(", Jane Roe, OHV Education Certificate, 2100-01-01, Suspended, "))

        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.onNodeWithContentDescription("Back Icon").performClick()
        rule.onNodeWithText("Download metrics").assertIsDisplayed()
    }
}
