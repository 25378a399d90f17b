/*
 * Shows a fixed camera-permission-denied message in roboto, leaving color and size to the
 * inherited Material text defaults.
 */
package com.example.utdtsverifier.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.utdtsverifier.ui.theme.roboto

@Composable
fun ScanScreenCameraPermissionDeniedText() {
    Text(
        text = "Camera permission denied",
        fontFamily = roboto,
    )
}
