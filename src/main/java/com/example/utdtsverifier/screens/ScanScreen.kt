/*
 * Asks for camera permission when the scan screen appears, then shows a hint, a denied message
 * with a button to the app's system settings page, or a live back-camera preview under a square
 * frame. CameraPreview feeds frames to a QrCodeAnalyzer, which decodes the luminance plane with
 * ZXing and reports the first text found; the screen then navigates to the loading route with the
 * flow and the URL-encoded QR text filled into its placeholders. The analyzer is remembered across
 * recompositions and also stored in scanAnalyzer. Cancel pops the back stack in every permission
 * state.
 */
package com.example.utdtsverifier.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import com.example.utdtsverifier.R
import com.example.utdtsverifier.navigation.Screen
import com.example.utdtsverifier.ui.theme.primary
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * The analyser that the scan screen shown last hands to CameraX. Where no camera exists (a host
 * run, a test), frames can be handed to it here and drive the screen the same way.
 */
@VisibleForTesting
internal var scanAnalyzer: QrCodeAnalyzer? = null

@Composable
fun ScanScreen(navController: NavController, flow: String) {
    val context = LocalContext.current
    // null while the system asks, then whether the camera may be used.
    var cameraPermission by remember { mutableStateOf<Boolean?>(null) }
    // The result callback only records the answer; the when below switches the content on it.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        cameraPermission = it
    }
    // Keyed on Unit, so the request is launched when the screen enters composition and not again
    // on recomposition.
    LaunchedEffect(Unit) {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            when (cameraPermission) {
                null -> ScanScreenPermissionsHintText()
                false -> Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ScanScreenCameraPermissionDeniedText()
                    // Opens this app's details page in system settings, where the camera
                    // permission can be turned on.
                    Button(
                        onClick = {
                            context.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.packageName, null)
                                )
                            )
                        },
                        modifier = Modifier.padding(20.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary),
                        content = { ScanScreenGoToSettingsLabel() }
                    )
                }
                true -> {
                    // The payload is URL-encoded, so "/", "+" and spaces reach the loading route
                    // as they are.
                    val analyzer = remember {
                        // remember keeps one analyzer, and so one scanned flag, while this branch
                        // stays composed. For flow verify and text a b/c, {flow} becomes verify
                        // and {qrcode} becomes a%20b%2Fc.
                        QrCodeAnalyzer { qrcode ->
                            navController.navigate(
                                Screen.LoadingScreen.route
                                    .replace("{flow}", flow)
                                    .replace("{qrcode}", Uri.encode(qrcode))
                            )
                        }.also { scanAnalyzer = it }
                    }
                    // The preview fills the box; the 250 dp bordered Box drawn after it sits on
                    // top, centred by contentAlignment, as the aiming frame.
                    CameraPreview(analyzer, Modifier.fillMaxSize())
                    Box(
                        modifier = Modifier
                            .size(250.dp)
                            .border(4.dp, colorResource(R.color.scanner_border), RoundedCornerShape(16.dp))
                    )
                }
            }
        }
        Button(
            onClick = { navController.popBackStack() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .border(2.dp, primary, RoundedCornerShape(100.dp)),
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = primary),
            content = { ScanScreenCancelLabel() }
        )
    }
}

/**
 * Camera preview bound to the current lifecycle owner, with [analyzer] receiving the frames on the
 * main thread.
 */
@Composable
fun CameraPreview(analyzer: ImageAnalysis.Analyzer, modifier: Modifier) {
    // Read during composition and captured by the listener, so the camera binds to the lifecycle
    // of whatever hosts this preview.
    val lifecycleOwner = LocalLifecycleOwner.current
    // factory runs once when the view is first created, so camera setup is not repeated on
    // recomposition and an analyzer passed in later is not used.
    AndroidView(
        factory = { context ->
            val previewView = PreviewView(context)
            val mainExecutor = ContextCompat.getMainExecutor(context)
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener({
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                // Frames are analysed on the main thread, the same thread on which the navigation
                // callback then runs.
                imageAnalysis.setAnalyzer(mainExecutor, analyzer)
                try {
                    val cameraProvider = cameraProviderFuture.get()
                    // A screen shown again replaces the use cases it bound before.
                    cameraProvider.unbindAll()
                    // Bound to the lifecycle owner, the camera starts and stops with it and needs
                    // no manual release here.
                    cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
                } catch (e: Exception) {
                    // No camera: the preview stays empty and Cancel still leads back.
                    Log.e("ScanScreen", "Camera could not be started", e)
                }
            }, mainExecutor)
            previewView
        },
        modifier = modifier
    )
}

/**
 * Decodes a QR code from the luminance (Y) plane of each frame and reports the text of the first
 * one found; later frames are ignored.
 */
class QrCodeAnalyzer(private val onQrCodeScanned: (String) -> Unit) : ImageAnalysis.Analyzer {
    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private val reader = QRCodeReader()
    /**
     * Set once a code is found; frames after that are closed without decoding.
     */
    private var scanned = false

    override fun analyze(image: ImageProxy) {
        // use closes the frame on every path, including the early return and a failed decode;
        // CameraX needs the frame closed before it delivers the next one.
        val text = image.use {
            // use is inline, so this return leaves analyze itself while the frame is still closed.
            if (scanned) return
            val plane = it.planes[0]
            // Copies the Y plane from the buffer's position; rows start every rowStride bytes, so
            // with width 640 and rowStride 704 each row has 64 padding bytes that the 640-wide
            // crop in decode skips.
            val luminance = ByteArray(plane.buffer.remaining())
            plane.buffer.get(luminance)
            decode(luminance, plane.rowStride, it.width, it.height)
        } ?: return
        // Set before calling back, so any frame analysed after the callback is ignored.
        scanned = true
        onQrCodeScanned(text)
    }

    private fun decode(luminance: ByteArray, rowStride: Int, width: Int, height: Int): String? {
        // Arguments are the data, its width (rowStride) and height, a crop at left 0 and top 0 of
        // the image's width and height, and no horizontal flip.
        val source = PlanarYUVLuminanceSource(luminance, rowStride, height, 0, 0, width, height, false)
        return try {
            // HybridBinarizer turns luminance into black and white with local thresholds, which
            // copes with uneven lighting.
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // Runs after success and failure alike, so the reader starts each frame fresh.
            reader.reset()
        }
    }
}
