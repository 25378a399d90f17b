/*
 * Shows "Go to Settings" as 16 sp semibold roboto text. The RowScope receiver restricts it to Row
 * content, such as a button slot.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.ui.theme.roboto

/**
 * Label text for the "Go to Settings" button.
 */
@Composable
fun RowScope.ScanScreenGoToSettingsLabel() {
    // Color.White is fixed here rather than read from the theme, so this label keeps the same
    // color whatever theme colors are in use.
    Text(
        text = "Go to Settings",
        color       = Color.White,
        fontSize    = 16.sp,
        fontWeight  = FontWeight.SemiBold,
        fontFamily  = roboto,
    )
}
