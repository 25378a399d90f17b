/*
 * Fixed ARGB colours for the theme, body text, code boxes, errors, loaders and status badges;
 * shadow is black at alpha 0x33, 51 of 255, about 20%.
 */
package com.example.utdtsverifier.ui.theme

import androidx.compose.ui.graphics.Color

val primary = Color(0xFF1F5A96)
val primaryDark = Color(0xFF103A63)
val textBody = Color(0xFF333F48)
val divider = Color(0xFFC9CED3)
val shadow = Color(0x33000000)
val codeBg = Color(0xFFF3F5F7)
val codeBorder = Color(0xFF6B7680)
val error = Color(0xFFB71C1C)
val errorBg = Color(0xFFD32F2F)
val loaderBg = Color(0xFFE3EAF2)
val ultraLightGray = Color(0xFFEEEEEE)
val utah = Color(0xFF9E1B32)

// Status badges: black or white text stays readable on each.
val verified = Color(0xFF2E7D32)
val expired = Color(0xFFFB8C00)
val invalid = Color(0xFFE53935)
val suspended = Color(0xFFFBC02D)
val unknown = Color(0xFF9E9E9E)
