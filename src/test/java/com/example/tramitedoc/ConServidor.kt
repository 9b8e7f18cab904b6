package com.example.tramitedoc

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.android.volley.NetworkDispatcher
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tramiteapi.ServidorTramites
import java.net.HttpURLConnection
import java.net.URL

/** MainActivity in Robolectric, its URLs pointed at the tramiteapi stand-in on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class ConServidor {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()
    lateinit var api: ServidorTramites
    lateinit var base: String

    @Before
    fun iniciarServidor() {
        api = ServidorTramites(0)
        base = "http://127.0.0.1:${api.puerto()}/tramiteapi"
        System.setProperty("tramitedoc.servidor", base)
    }

    @After
    fun detenerServidor() = api.detener()

    /** Volley answers on the main looper, which each check runs before it looks. */
    fun esperar(condicion: () -> Boolean) = app.waitUntil(10_000) { app.waitForIdle(); condicion() }

    fun esperarTexto(texto: String) = esperar { app.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty() }

    fun escribir(vararg campos: Pair<String, String>) =
        campos.forEach { (etiqueta, valor) -> app.onNodeWithText(etiqueta).performTextReplacement(valor) }

    /** Volley's network threads alive now; a request queue starts four. */
    fun hilosVolley() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }

    /** A request to the stand-in as any client makes it, a form POST when a body is given. */
    fun pedir(ruta: String, formulario: String? = null): String {
        val conexion = URL("$base/$ruta").openConnection() as HttpURLConnection
        if (formulario != null) {
            conexion.doOutput = true
            conexion.outputStream.use { it.write(formulario.toByteArray()) }
        }
        return conexion.inputStream.bufferedReader().use { it.readText() }
    }
}
