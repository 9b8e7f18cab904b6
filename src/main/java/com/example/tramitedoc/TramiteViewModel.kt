/*
 * Keeps the shared list of trámites as Compose snapshot state and talks to the server through one
 * lazily created Volley queue. Local registration prepends a new Tramite, a server load replaces
 * the whole list, and lookups by id search it. Sending and tracking post form fields and answer
 * through callbacks, while loading tells the caller nothing and only logs failures. Each server
 * call takes a Context only to create the queue on first use.
 */
package com.example.tramitedoc

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject
import java.util.Date

class TramiteViewModel : ViewModel() {

    /**
     * Reading this list in a composable subscribes to it, so the add and clear calls here
     * recompose the listado; the setter is private but the contents change in place.
     */
    var listaTramites: SnapshotStateList<Tramite> = mutableStateListOf<Tramite>()
        private set

    // One request queue, made on first use, serves every call and is stopped when the ViewModel is
    // cleared.
    private var colaPeticiones: RequestQueue? = null

    /**
     * The first call builds the queue from the application context, since the queue lives as long
     * as this ViewModel and should not keep an activity alive; later calls reuse it and ignore
     * their context.
     */
    private fun cola(context: Context): RequestQueue = colaPeticiones
        ?: Volley.newRequestQueue(context.applicationContext).also { colaPeticiones = it }

    /**
     * Stops the queue if one was created; a ViewModel that never made a request has nothing to
     * stop.
     */
    override fun onCleared() {
        colaPeticiones?.stop()
    }

    fun registrarTramiteLocal(
        dni: String,
        nombres: String,
        apellidos: String,
        celular: String,
        tipoDocumento: String,
        descripcion: String,
        area: String,
        pdfUri: String?
    ) {

        val fecha = Date().toString()

        val tramite = Tramite(
            dni = dni,
            nombres = nombres,
            apellidos = apellidos,
            celular = celular,
            tipoDocumento = tipoDocumento,
            descripcion = descripcion,
            pdfUri = pdfUri,
            fecha = fecha,
            areaDestino = area
        )

        // Index 0 puts the newest record first in the listado; estado and observaciones take
        // Tramite's defaults.
        listaTramites.add(0, tramite)
    }

    /**
     * Linear search returning the first match or null; local ids are random UUIDs while loaded
     * ones are whatever the server sent.
     */
    fun obtenerTramite(id: String): Tramite? {
        return listaTramites.find { it.id == id }
    }
    fun enviarTramiteAlServidor(
        context: Context,
        tramite: Tramite,
        urlServidor: String,
        onResult: (Boolean, String) -> Unit
    ) {

        val requestQueue = cola(context)

        // Any response Volley treats as success counts as ok, whatever its body says; the body is
        // passed through unparsed.
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            urlServidor,
            Response.Listener { response ->
                onResult(true, response)
            },
            Response.ErrorListener { error ->
                onResult(false, error.message ?: "Error")
            }
        ) {
            // Volley calls getParams when it builds the POST body and sends these as form-encoded
            // fields; id, fecha and estado are not sent.
            override fun getParams(): MutableMap<String, String> {

                val params = HashMap<String, String>()

                params["dni"] = tramite.dni
                params["nombres"] = tramite.nombres
                params["apellidos"] = tramite.apellidos
                params["celular"] = tramite.celular
                params["tipo_documento"] = tramite.tipoDocumento
                params["descripcion"] = tramite.descripcion
                params["area_destino"] = tramite.areaDestino
                params["observaciones"] = tramite.observaciones

                // A missing attachment is sent as an empty string; otherwise this is the device's
                // content Uri string, not the file.
                params["pdf_url"] = tramite.pdfUri ?: ""

                return params
            }
        }

        requestQueue.add(stringRequest)
    }
    fun cargarTramitesDesdeServidor(context: Context, url: String) {
        val queue = cola(context)

        val request = StringRequest(Request.Method.GET, url,
            Response.Listener { response ->
                try {
                    Log.d("RESPUESTA_SERVER", response)

                    // A blank reply leaves the current list untouched.
                    if (response.isNullOrBlank()) {
                        Log.e("ERROR_LISTA", "Respuesta vacía del servidor")
                        return@Listener
                    }

                    // Expects an object with a data array; {"data":[]} clears the list to empty.
                    // If parsing fails here the list is kept, but an error inside the loop leaves
                    // it partly filled.
                    val json = JSONObject(response)
                    val array = json.getJSONArray("data")

                    // The server list replaces the local one
                    listaTramites.clear()
                    // optString yields "" for missing keys, so loaded records get an empty
                    // observaciones and pdfUri instead of the Tramite defaults and null.
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        listaTramites.add(
                            Tramite(
                                id = obj.optString("id"),
                                dni = obj.optString("dni"),
                                nombres = obj.optString("nombres"),
                                apellidos = obj.optString("apellidos"),
                                celular = obj.optString("celular"),
                                tipoDocumento = obj.optString("tipo_documento"),
                                descripcion = obj.optString("descripcion"),
                                pdfUri = obj.optString("pdf_url"),
                                fecha = obj.optString("fecha"),
                                estado = obj.optString("estado"),
                                areaDestino = obj.optString("area_destino"),
                                observaciones = obj.optString("observaciones")
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Parse errors here and network errors in the error listener are only logged;
                    // the list keeps its last state.
                    Log.e("ERROR_JSON", e.toString())
                }
            },
            Response.ErrorListener { error ->
                Log.e("ERROR_VOLLEY", error.toString())
            })
        queue.add(request)
    }
    /**
     * Every outcome ends in onResult: a Tramite when status is success and data holds all required
     * keys, otherwise null.
     */
    fun consultarSeguimientoServidor(
        context: Context,
        codigo: String,
        url: String,
        onResult: (Tramite?) -> Unit
    ) {
        val queue = cola(context)
        val request = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                try {
                    val json = JSONObject(response)
                    // getString throws for any missing required key, which the catch turns into
                    // null; only pdf_url and observaciones are optional, the latter falling back
                    // to the default text.
                    if (json.getString("status") == "success") {
                        val d = json.getJSONObject("data")
                        onResult(Tramite(
                            id = d.getString("id"),
                            dni = d.getString("dni"),
                            nombres = d.getString("nombres"),
                            apellidos = d.getString("apellidos"),
                            celular = d.getString("celular"),
                            tipoDocumento = d.getString("tipo_documento"),
                            descripcion = d.getString("descripcion"),
                            pdfUri = d.optString("pdf_url"),
                            fecha = d.getString("fecha"),
                            estado = d.getString("estado"),
                            areaDestino = d.getString("area_destino"),
                            observaciones = d.optString("observaciones", "Sin observaciones")
                        ))
                    } else onResult(null)
                } catch (e: Exception) { onResult(null) }
            },
            Response.ErrorListener { onResult(null) }) {
            // The code is sent exactly as typed, empty included, as the single form field codigo.
            override fun getParams(): MutableMap<String, String> = hashMapOf("codigo" to codigo)
        }
        queue.add(request)
    }
}
