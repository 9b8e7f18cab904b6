package com.example.tramitedoc

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TramitesTest : ConServidor() {
    private fun registrar(dni: String, area: String? = null) {
        escribir("DNI" to dni, "Nombres" to "Ana", "Apellidos" to "Díaz", "Asunto" to "Constancia",
            "Tipo de Documento" to "Solicitud", "Folios" to "3")
        if (area != null) {
            app.onNodeWithText("Área de Destino").performScrollTo().performClick()
            app.onNodeWithText(area).performClick()
        }
        app.onNodeWithText("Registrar").performScrollTo().performClick()
    }

    @Test
    fun registraEnElServidorOMuestraElError() {
        registrar("11111111")
        esperar { ShadowToast.shownToastCount() == 1 }
        val hilos = hilosVolley()
        registrar("22222222", "Dirección")
        esperar { ShadowToast.shownToastCount() == 2 }
        assertEquals("Trámite registrado correctamente", ShadowToast.getTextOfLatestToast())
        val lista = pedir("listar_tramites.php")
        listOf("\"dni\":\"11111111\"", "\"area_destino\":\"Mesa de Partes\"", "\"dni\":\"22222222\"",
            "\"area_destino\":\"Dirección\"", "\"nombres\":\"Ana\"", "\"apellidos\":\"Díaz\"",
            "\"celular\":\"Constancia\"", "\"tipo_documento\":\"Solicitud\"", "\"descripcion\":\"3\""
        ).forEach { assertTrue(it, lista.contains(it)) }

        // Without the server the toast tells the error, and the list keeps the local record.
        api.detener()
        registrar("33333333")
        esperar { ShadowToast.shownToastCount() == 3 }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"))
        app.onNodeWithText("Ver Trámites").performClick()
        app.onNodeWithText("DNI: 33333333").assertExists()
        // Later registrations and the list load use the same request queue, with no new threads.
        assertTrue(hilosVolley() <= hilos)
    }

    class ProveedorPdf : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf("oficio.pdf")) }
        override fun getType(uri: Uri) = "application/pdf"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun adjuntaPdfYLoEnviaUnSelectorCanceladoLoQuita() {
        Robolectric.setupContentProvider(ProveedorPdf::class.java, "documentos")
        val actividad = shadowOf(app.activity)
        app.onNodeWithText("Adjuntar PDF").performScrollTo().performClick()
        val pedido = actividad.nextStartedActivityForResult.intent
        assertEquals("application/pdf", pedido.type)
        actividad.receiveResult(pedido, Activity.RESULT_OK, Intent().setData(Uri.parse("content://documentos/7")))
        app.onNodeWithText("oficio.pdf").assertExists()
        registrar("11111111")
        esperar { ShadowToast.shownToastCount() == 1 }
        assertTrue(pedir("listar_tramites.php").contains("\"pdf_url\":\"content://documentos/7\""))

        app.onNodeWithText("Adjuntar PDF").performScrollTo().performClick()
        actividad.receiveResult(actividad.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        app.onNodeWithText("oficio.pdf").assertDoesNotExist()
    }

    @Test
    fun listaDelServidorHastaElUltimoYSuDetalle() {
        (1..8).forEach { pedir("registrar_tramite.php", "dni=1000000$it&nombres=N$it&apellidos=A&area_destino=Archivo+Central&observaciones=Obs+$it") }
        app.onNodeWithText("Ver Trámites").performClick()
        esperarTexto("DNI: 10000008")
        app.onNodeWithText("DNI: 10000001").assertExists()
        app.onNodeWithText("DNI: 10000008").performScrollTo().performClick()
        listOf("Nombre: N8 A", "Área: Archivo Central", "Estado: Registrado", "Observaciones: Obs 8")
            .forEach { app.onNodeWithText(it).assertExists() }
    }

    @Test
    fun seguimientoPorIdYPorDni() {
        pedir("registrar_tramite.php", "dni=44444444&area_destino=Tesorer%C3%ADa&observaciones=Falta+firma")
        pedir("registrar_tramite.php", "dni=55555555&area_destino=Coordinaci%C3%B3n&observaciones=Conforme")
        app.onNodeWithText("Ver Trámites").performClick()
        app.onNodeWithText("Seguimiento de Trámite").performClick()
        escribir("ID o DNI del trámite" to "1")
        app.onNodeWithText("No se encontró el trámite.").assertDoesNotExist()
        app.onNodeWithText("Buscar Trámite").performClick()
        esperarTexto("Área: Tesorería")
        val hilos = hilosVolley()
        app.onNodeWithText("Estado: Registrado").assertExists()
        app.onNodeWithText("Observaciones: Falta firma").assertExists()

        escribir("ID o DNI del trámite" to "55555555")
        app.onNodeWithText("Buscar Trámite").performClick()
        esperarTexto("Observaciones: Conforme")
        app.onNodeWithText("Área: Coordinación").assertExists()

        escribir("ID o DNI del trámite" to "99")
        app.onNodeWithText("Buscar Trámite").performClick()
        esperarTexto("No se encontró el trámite.")
        assertTrue(hilosVolley() <= hilos)
    }

    @Test
    fun reportePdfAbreElNavegador() {
        app.onNodeWithText("Ver Trámites").performClick()
        app.onNodeWithText("Ver Reporte PDF").performClick()
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("$base/reporte_tramites.php", intent.dataString)
    }
}
