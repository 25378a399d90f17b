/*
 * Lays out one row with the error text on the left and a copy icon on the right. The text takes
 * all width the 24 dp icon and its 8 dp gap leave, so long text wraps in its own column while the
 * icon stays at the top right; the clipboard is passed in rather than read here.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.R
import com.example.utdtsverifier.ui.theme.codeBg
import com.example.utdtsverifier.ui.theme.codeBorder
import com.example.utdtsverifier.ui.theme.textBody

/**
 * The error code and details in a code box; the copy button puts the whole text on the clipboard.
 */
@Composable
fun ErrorDetails(errorDetails: String, clipboardManager: ClipboardManager) {
    // Modifier order matters: the 20 dp horizontal padding comes before clip, background and
    // border, so it lies outside the box, while the 12 dp padding after them spaces the content
    // inside the border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(codeBg)
            .border(1.dp, codeBorder, RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text only the width the icon leaves, so long text wraps instead of
        // pushing the icon out of the row.
        Text(
            text = errorDetails,
            modifier = Modifier.weight(1f),
            color = textBody,
            fontSize = 14.sp,
            fontFamily = FontFamily.Monospace
        )
        // clickable comes after the start padding and width, so only the 24 dp icon reacts to
        // taps, not the 8 dp gap before it.
        Image(
            painter = painterResource(R.drawable.copy),
            contentDescription = stringResource(R.string.copy),
            modifier = Modifier
                .padding(start = 8.dp)
                .width(24.dp)
                .clickable { clipboardManager.setText(AnnotatedString(errorDetails)) }
        )
    }
}
