/*
 * Wraps composable content in MaterialTheme with its default colors, typography and shapes.
 */
package com.example.openwebviewapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun OpenWebViewAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
