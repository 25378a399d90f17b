/*
 * Applies the Material 3 light scheme with only primary replaced by the app's primary colour;
 * every other scheme colour stays at its default.
 */
package com.example.utdtsverifier.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun UtahVerifierTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = primary),
        content = content
    )
}
