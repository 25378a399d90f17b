/*
 * Shows "Cancel" in the theme's primary color as 16 sp semibold roboto text, and can be called
 * only from Row content.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.roboto

/**
 * Label text for the "Cancel" button.
 */
@Composable
fun RowScope.ScanScreenCancelLabel() {
    // Size, weight and font match the other button labels in this package. Only the color differs:
    // primary here, white in several of the others.
    Text(
        text = "Cancel",
        color       = primary,
        fontSize    = 16.sp,
        fontWeight  = FontWeight.SemiBold,
        fontFamily  = roboto,
    )
}
