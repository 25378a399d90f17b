/*
 * Shows "Okay" in the theme's primary color as 16 sp semibold roboto text. Because it is a
 * RowScope extension, it can only be called from Row content, such as a button's label slot.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.roboto

@Composable
fun RowScope.LoadingScreenOkayLabel() {
    Text(
        text = "Okay",
        color = primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = roboto,
    )
}
