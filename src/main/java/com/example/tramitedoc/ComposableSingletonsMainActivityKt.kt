/*
 * Holds composable lambdas as mutable static fields, each rendering a fixed Spanish label, the
 * Info icon, or the information screen for a navigation destination. Callers pass these fields
 * wherever a composable content slot is expected. Because each field is a public var exposed with
 * @JvmField, reassigning one changes what every reader of that field renders afterwards.
 */
package com.example.tramitedoc

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Suppresses unused warnings for the fields below, several of which repeat the same text.
 */
@Suppress("Unused")
object ComposableSingletonsMainActivityKt {
  @JvmField
  var lambda_1: @Composable () -> Unit = {
    Text(text = "hola")
  }

  @JvmField
  var etiquetaRegistrar: @Composable () -> Unit = {
    Text(text = "Tramites")
  }

  @JvmField
  var etiquetaListado: @Composable () -> Unit = {
    Text(text = "Ver Trámites")
  }

  /**
   * Same text as etiquetaListado but a separate lambda, so reassigning one leaves the other
   * unchanged.
   */
  @JvmField
  var lambda_4: @Composable () -> Unit = {
    Text(text = "Ver Trámites")
  }

  @JvmField
  var lambda_5: @Composable () -> Unit = {
    Text(text = "Ver Trámites")
  }

  @JvmField
  var etiquetaInfo: @Composable () -> Unit = {
    Text(text = "Información")
  }

  @JvmField
  var lambda_7: @Composable () -> Unit = {
    Text(text = "Información")
  }

  @JvmField
  var lambda_8: @Composable () -> Unit = {
    Text(text = "Información")
  }

  @JvmField
  var lambda_9: @Composable () -> Unit = {
    Text(text = "Información")
  }

  /**
   * The RowScope receiver lets this fill slots typed with RowScope content; the body never uses
   * the receiver.
   */
  @JvmField
  var lambda_10: @Composable RowScope.() -> Unit = {
    Text(text = "Tramites")
  }

  @JvmField
  var lambda_11: @Composable RowScope.() -> Unit = {
    Text(text = "Creación de Trámites")
  }

  @JvmField
  var lambda_12: @Composable RowScope.() -> Unit = {
    Text(text = "Creación de Trámites")
  }

  @JvmField
  var lambda_13: @Composable RowScope.() -> Unit = {
    Text(text = "Ver Trámites")
  }

  @JvmField
  var lambda_14: @Composable () -> Unit = {
    Text(text = "Información")
  }

  @JvmField
  var lambda_15: @Composable RowScope.() -> Unit = {
    Text(text = "Información")
  }

  /**
   * Renders the default Material Info icon with no visible text.
   */
  @JvmField
  var iconoInfo: @Composable () -> Unit = {
    Icon(Icons.Default.Info, contentDescription = "")
  }

  /**
   * Each navigation entry renders PantallaInfo.
   */
  @JvmField
  var lambda_17: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PantallaInfo()
  }
}
