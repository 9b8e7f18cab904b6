package com.example.tramitedoc

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Holds one shared destination lambda; each navigation entry renders PantallaInfo.
 */
@Suppress("Unused")
object ComposableSingletonsMainActivityKt9 {
  @JvmField
  var `lambda-17`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PantallaInfo()
  }
}
