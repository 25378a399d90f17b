package com.example.utdtsverifier.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.provider.Settings
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.utdtsverifier.MainActivity
import com.example.utdtsverifier.navigation.Screen
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val entry get() = rule.activity.navController.currentBackStackEntry!!

    private fun openScan() {
        rule.onNodeWithText("OHV Education Verification").performClick()
        rule.waitForIdle()
        assertEquals(Screen.ScanScreen.route, entry.destination.route)
    }

    private fun assertHome() {
        rule.waitForIdle()
        assertEquals(Screen.HomeScreen.route, entry.destination.route)
    }

    @Test
    fun qrCodeInAFrameOpensLoadingWithItsExactPayload() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        openScan()
        rule.onNodeWithText("Cancel").performClick()
        assertHome()
        openScan()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        assertHome()
        scanAnalyzer = null
        openScan()

        val payload = "OHV:a/b+c d%2B /"
        // Time stands still, so the loading screen does not verify: that belongs to its own test.
        rule.mainClock.autoAdvance = false
        scanAnalyzer!!.analyze(frame(QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 300, 300)))
        assertEquals(Screen.LoadingScreen.route, entry.destination.route)
        assertEquals(payload, entry.arguments!!.getString("qrcode"))
        assertEquals("OHV", entry.arguments!!.getString("flow"))
    }

    @Test
    fun deniedCameraOffersTheAppSettings() {
        openScan()
        rule.onNodeWithText("Please provide the permissions for scanning QR code").assertIsDisplayed()
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        rule.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        rule.onNodeWithText("Camera permission denied").assertIsDisplayed()
        rule.onNodeWithText("Go to Settings").performClick()
        val intent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${rule.activity.packageName}", intent.dataString)
    }

    // A YUV frame whose Y plane holds the code, with rows padded past the width as cameras do.
    private fun frame(code: BitMatrix, stride: Int = code.width + 16): ImageProxy {
        val y = ByteBuffer.allocate(stride * code.height)
        for (r in 0 until code.height) for (c in 0 until code.width) y.put(r * stride + c, if (code[c, r]) 0 else -1)
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer() = y
        }
        return object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, code.width, code.height)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = code.height
            override fun getWidth() = code.width
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane)
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage(): Image? = null
        }
    }
}
