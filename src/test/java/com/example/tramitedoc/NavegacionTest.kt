package com.example.tramitedoc

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Test

class NavegacionTest : ConServidor() {
    @Test
    fun abreEnRegistrarConLaBarra() {
        app.onNodeWithText("Registrar Trámite").assertExists()
        listOf("Tramites", "Ver Trámites", "Información").forEach { app.onNodeWithText(it).assertExists() }
    }

    @Test
    fun laBarraLlevaAListadoInfoYRegistrar() {
        app.onNodeWithText("Ver Trámites").performClick()
        app.onNodeWithText("Ver Reporte PDF").assertExists()
        app.onNodeWithText("Información").performClick()
        app.onNodeWithText("Versión 1.0", substring = true).assertTextContains("Jetpack Compose", substring = true)
        app.onNodeWithText("Tramites").performClick()
        app.onNodeWithText("Registrar Trámite").assertExists()
    }

    @Test
    fun elegirAreaReemplazaMesaDePartes() {
        app.onNodeWithText("Área de Destino").assertTextContains("Mesa de Partes").performScrollTo().performClick()
        app.onNodeWithText("Tesorería").performClick()
        app.onNodeWithText("Área de Destino").assertTextContains("Tesorería")
        app.onNodeWithText("Mesa de Partes").assertDoesNotExist()
    }
}
