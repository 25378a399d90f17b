package com.example.utdtsverifier

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** Credentials signed here with the stand-in issuers' keys go through LoadingScreen and SuccessScreen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VerifyTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // Status list: index 0 Valid, 1 Invalid, 2 Suspended
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/status") { exchange ->
            val body = "01 2\n".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun credential(type: String, issuer: String, idx: Int = 0, expires: String = "2099-12-31", path: String = "status"): String {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val signed = """
            type=$type
            title=$type Certificate
            image=${b64(png)}
            text.Full Name=Jane Doe
            text.Course=Adult Safety
            map.Status.uri=http://127.0.0.1:${server.address.port}/$path
            map.Status.idx=$idx
            date.Permit Expiration=$expires
        """.trimIndent() + "\n"
        val pem = javaClass.getResource("/issuers/$issuer.pem")!!.readText().lines().filter { !it.startsWith("-") }
        val key = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem.joinToString(""))))
        val signature = Signature.getInstance("SHA256withECDSA").run { initSign(key); update(signed.toByteArray()); sign() }
        return signed + "sig=" + b64(signature)
    }

    private fun verify(flow: String, payload: String) =
        rule.runOnUiThread { rule.activity.navController.navigate("loading/$flow/" + Uri.encode(payload)) }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun verificationLog(): String {
        repeat(2) { ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() } }
        return PreferencesManager(rule.activity, "Metrics").getData("verificationLog", "")
    }

    // Statuses of the Room rows written for Jane Doe's credential with this title
    private fun statuses(title: String) = (rule.activity.application as MainApplication).db.activityLogsDao()
        .getAllActivityLogs().filter { it.name == "Jane Doe" && it.credentialTitle == title }.map { it.status }.sorted()

    private fun done() {
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Done").performScrollTo().performClick()
        rule.onNodeWithText("SELECT VERIFIER").assertIsDisplayed()
        assertEquals(null, rule.activity.navController.previousBackStackEntry)
    }

    @Test
    fun signedOhvCredentialShowsItsClaimsAndStatusFromTheList() {
        for ((idx, status) in listOf(0 to "Valid", 2 to "Suspended")) {
            verify("OHV", credential("OHV", "production", idx))
            waitFor(status.uppercase())
            rule.onNodeWithText("Verified").assertIsDisplayed()
            rule.onNodeWithText("Utah Division of Outdoor Recreation", substring = true).assertIsDisplayed()
            rule.onNodeWithText("OHV Certificate").assertIsDisplayed()
            assertEquals(150, rule.onNodeWithContentDescription("Credential image").fetchSemanticsNode().size.height)
            val rowsAt = listOf("Course", "Full Name", "Permit Expiration", "Status").map {
                rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y
            }
            assertEquals(rowsAt.sorted(), rowsAt)
            rule.onNodeWithText("Jane Doe").assertExists()
            rule.onNodeWithText("12/31/2099").assertExists()
            rule.waitUntil(10_000) { status in statuses("OHV Certificate") }
            done()
        }
        assertEquals(listOf("Suspended", "Valid"), statuses("OHV Certificate"))
        assertEquals(2, verificationLog().lines().count { it.contains(",Android,1.2.4-32,") && it.contains(",success,,") })
    }

    @Test
    fun testModeFhpVerifiesAndStatusIsExpiredOrUnknownOffline() {
        ViewModelProvider(rule.activity)[SettingsViewModel::class.java].toggleTestMode()
        verify("FHP", credential("FHP", "test", expires = "2020-01-31"))
        waitFor("EXPIRED")
        rule.onNodeWithText("Utah Local Health Department", substring = true).assertIsDisplayed()
        rule.onNodeWithText("01/31/2020").assertExists()
        done()

        // Online, but the status server answers 404
        verify("FHP", credential("FHP", "test", path = "missing"))
        waitFor("UNKNOWN")
        done()

        ViewModelProvider(rule.activity)[HelpersViewModel::class.java].setConnection(false)
        verify("FHP", credential("FHP", "test"))
        waitFor("UNKNOWN")
        rule.waitUntil(10_000) { statuses("FHP Certificate") == listOf("Expired", "Unknown", "Unknown") }
    }

    @Test
    fun rejectedCredentialsShowTheirReasonCodeAndDetails() {
        val cases = listOf(
            Triple(credential("OHV", "production").replace("Jane Doe", "John Doe"),
                "The credential's signature is not valid or its issuer is not trusted.", "Error code 3\nthe signature verifies under no trusted issuer key"),
            Triple(credential("FHP", "production"),
                "This credential is not an off-road vehicle education certificate.", "Error code 2\nexpected a credential of type OHV, found type 'FHP'"),
            Triple(credential("OHV", "test"),
                "This is a test credential. Turn on test mode to verify it.", "Error code 4\nsigned by the test issuer key while test mode is off"),
            Triple("hello",
                "The QR code does not hold a readable credential.", "Error code 1\nline 'hello' has no '='"),
        )
        for ((payload, reason, details) in cases) {
            verify("OHV", payload)
            waitFor(reason)
            rule.onNodeWithText("Unable to verify credential").assertIsDisplayed()
            rule.onNodeWithText(details).assertDoesNotExist()
            rule.onNodeWithText("Show technical details").performClick()
            rule.onNodeWithText(details).performScrollTo().assertIsDisplayed()
            rule.onNodeWithText("Okay").performScrollTo().performClick()
            rule.onNodeWithText("SELECT VERIFIER").assertIsDisplayed()
            val log = verificationLog()
            assertTrue(log, log.contains(",failure,$reason,"))
        }
        // Two outcomes before the location answers keep both lines
        storeVerificationLog(rule.activity, "failure", "first")
        storeVerificationLog(rule.activity, "failure", "second")
        val log = verificationLog()
        assertTrue(log, log.contains(",failure,first,") && log.contains(",failure,second,"))
    }
}
