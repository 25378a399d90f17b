/*
 * Shows "Okay" as white 16 sp semibold roboto text. It differs from the loading screen's Okay
 * label only in color and likewise can be called only within Row content.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.ui.theme.roboto

@Composable
fun RowScope.SuccessScreenOkayLabel() {
    Text(
        text = "Okay",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = roboto,
    )
}
