package com.example.tramitedoc

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Holds one shared icon lambda, so every caller reuses the same instance instead of building a new
 * one.
 */
@Suppress("Unused")
object ComposableSingletonsMainActivityKt8 {
  @JvmField
  var `lambda-16`: @Composable () -> Unit = {
    Icon(Icons.Default.Info, contentDescription = "")
  }
}
