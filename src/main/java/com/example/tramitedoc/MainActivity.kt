/*
 * Builds the Compose UI for registering, listing, tracking and viewing trámites against a remote
 * server whose base URL is servidor. PantallaNavegacion owns the NavController and a single
 * TramiteViewModel that every destination shares, and a bottom bar switches between registrar,
 * listado and info. Registering prepends the trámite to the ViewModel's list and also posts it to
 * the server. The listado screen reloads the list from the server each time it is shown, replacing
 * those local entries. Tracking asks the server directly and keeps its answer in screen state,
 * while the detail screen looks up only the in-memory list by id.
 */
package com.example.tramitedoc

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The whole UI tree is built from PantallaNavegacion; this activity holds no screen state
            // itself.
            PantallaNavegacion()
        }
    }
}

// Base of the tramiteapi server's URLs; a run points it elsewhere with -Dtramitedoc.servidor=...
val servidor: String get() = System.getProperty("tramitedoc.servidor", "https://tramites.example/tramiteapi")

/**
 * Fixed destination areas in dropdown order; the first entry is the initial area of the
 * registration form.
 */
val listaAreas = listOf(
    "Mesa de Partes", "Secretaría Académica", "Dirección",
    "Coordinación", "Tesorería", "Archivo Central"
)

/**
 * Shows the four summary fields of one trámite; the whole card is clickable and the caller decides
 * what a click does, which in the listado is opening its detail.
 */
@Composable
fun TarjetaTramite(t: Tramite, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .clickable { onClick() }
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("DNI: ${t.dni}")
            Text("Nombre: ${t.nombres} ${t.apellidos}")
            Text("Área: ${t.areaDestino}")
            Text("Estado: ${t.estado}")
        }
    }
}

/**
 * Wraps the experimental dropdown arrow so callers need no opt-in; the arrow flips with expanded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun iconoDesplegable(expanded: Boolean) = ExposedDropdownMenuDefaults.TrailingIcon(expanded)

/**
 * Emits one menu item per area; a click first reports the chosen area and then collapses the menu
 * by passing false.
 */
@Composable
fun opcionesArea(elegirArea: (String) -> Unit, cambiarExpandido: (Boolean) -> Unit) {
    listaAreas.forEach { a ->
        DropdownMenuItem(text = { Text(a) }, onClick = { elegirArea(a); cambiarExpandido(false) })
    }
}

/**
 * Form values live in plain remember state, so they reset whenever this destination leaves
 * composition, and Registrar does not clear them. Nothing is validated: empty fields and
 * non-numeric folios are passed on as typed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaRegistrar(vm: TramiteViewModel) {
    val ctx = LocalContext.current
    var dni by remember { mutableStateOf("") }
    var nombres by remember { mutableStateOf("") }
    var apellidos by remember { mutableStateOf("") }
    var asunto by remember { mutableStateOf("") }
    var tipoDocumento by remember { mutableStateOf("") }
    var folios by remember { mutableStateOf("") }
    var area by remember { mutableStateOf(listaAreas[0]) }
    var expanded by remember { mutableStateOf(false) }
    var archivoUri by remember { mutableStateOf<Uri?>(null) }
    var nombreArchivo by remember { mutableStateOf("") }

    // GetContent hands back a content Uri, not the file; only its string form is kept and later
    // sent, and the display name is read from the provider for the label under the attach button.
    val seleccionarArchivo = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        archivoUri = uri
        // A cancelled picker delivers null, which clears archivoUri and nombreArchivo. The query
        // can also return null, so every cursor use is null-guarded and the name falls back to "".
        nombreArchivo = ""
        uri?.let {
            val cursor = ctx.contentResolver.query(it, null, null, null, null)
            cursor?.moveToFirst()
            nombreArchivo = cursor?.getString(cursor.getColumnIndex("_display_name")) ?: ""
            cursor?.close()
        }
    }

    Column(
        Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        Text("SISTEMA DE TRÁMITE DOCUMENTARIO", fontSize = 18.sp)
        Spacer(Modifier.height(4.dp))
        Text("Registrar Trámite", fontSize = 14.sp)
        Spacer(Modifier.height(10.dp))

        OutlinedTextField(dni, { dni = it }, Modifier.fillMaxWidth(), label = { Text("DNI") })
        OutlinedTextField(nombres, { nombres = it }, Modifier.fillMaxWidth(), label = { Text("Nombres") })
        OutlinedTextField(apellidos, { apellidos = it }, Modifier.fillMaxWidth(), label = { Text("Apellidos") })
        OutlinedTextField(asunto, { asunto = it }, Modifier.fillMaxWidth(), label = { Text("Asunto") })
        OutlinedTextField(tipoDocumento, { tipoDocumento = it }, Modifier.fillMaxWidth(), label = { Text("Tipo de Documento") })
        OutlinedTextField(folios, { folios = it }, Modifier.fillMaxWidth(), label = { Text("Folios") })

        Spacer(Modifier.height(8.dp))
        // onExpandedChange ignores the value it receives and toggles, so tapping the field opens a
        // closed menu and closes an open one.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded }
        ) {
            // Read-only with a no-op onValueChange, so area changes only through the menu;
            // menuAnchor places the menu under this field.
            OutlinedTextField(
                value = area,
                onValueChange = {},
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                readOnly = true,
                label = { Text("Área de Destino") },
                trailingIcon = { iconoDesplegable(expanded) }
            )
            // Tapping outside the menu collapses it without changing area.
            ExposedDropdownMenu(expanded, { expanded = false }) {
                opcionesArea({ area = it }, { expanded = it })
            }
        }

        Spacer(Modifier.height(10.dp))
        // The MIME filter limits the picker to PDFs; the chosen Uri arrives in the launcher
        // callback above.
        Button(onClick = { seleccionarArchivo.launch("application/pdf") }) {
            Text("Adjuntar PDF")
        }
        Text(nombreArchivo)

        Spacer(Modifier.height(10.dp))
        // Registrar runs two independent steps: the local add happens at once and stays even if
        // the post fails, and the posted Tramite is a separate object with its own generated id
        // and timestamp, so the two records do not share an id.
        Button(onClick = {
            vm.registrarTramiteLocal(
                dni, nombres, apellidos, asunto,
                tipoDocumento, folios, area,
                archivoUri?.toString()
            )
            vm.enviarTramiteAlServidor(
                ctx,
                Tramite(
                    dni = dni,
                    nombres = nombres,
                    apellidos = apellidos,
                    celular = asunto,
                    tipoDocumento = tipoDocumento,
                    descripcion = folios,
                    pdfUri = archivoUri?.toString(),
                    areaDestino = area,
                    fecha = java.util.Date().toString()
                ),
                "$servidor/registrar_tramite.php"
            ) { ok, mensaje ->
                val texto = if (ok) "Trámite registrado correctamente" else mensaje ?: "Error"
                // On success the server's reply text is ignored and a fixed message is shown; on
                // failure the Volley error message, or "Error" when it has none, is shown.
                android.widget.Toast.makeText(ctx, texto, android.widget.Toast.LENGTH_SHORT).show()
            }
        }) { Text("Registrar") }
    }
}

/**
 * Shows the shared list as cards under two buttons; this screen only triggers loading and renders
 * whatever the ViewModel's list holds at the moment.
 */
@Composable
fun PantallaListado(nav: NavController, vm: TramiteViewModel) {
    val ctx = LocalContext.current
    // Keyed on Unit, the load runs each time this destination enters composition, including on
    // returning to it, and each successful load replaces the whole list, local registrations
    // included.
    LaunchedEffect(Unit) {
        vm.cargarTramitesDesdeServidor(ctx, "$servidor/listar_tramites.php")
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Hands the report URL to whatever app can view it through ACTION_VIEW; the PDF is
        // produced by the server, not by this app.
        Button(
            onClick = {
                val intent = android.content.Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("$servidor/reporte_tramites.php")
                )
                ctx.startActivity(intent)
            },
            modifier = Modifier.padding(12.dp).fillMaxWidth()
        ) {
            Text("Ver Reporte PDF")
        }
        Button(
            onClick = { nav.navigate("seguimiento") },
            modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth()
        ) {
            Text("Seguimiento de Trámite")
        }
        Spacer(Modifier.height(10.dp))
        // Cards are built directly in the scrolling Column rather than a lazy list, so every
        // trámite is composed at once.
        vm.listaTramites.forEach {
            // Navigates with the card's id, which after a server load is the server's id string;
            // PantallaDetalle resolves it against the same list.
            TarjetaTramite(it) { nav.navigate("detalle/${it.id}") }
        }
    }
}

/**
 * The search result is kept only in this screen's state and is not added to the shared list.
 */
@Composable
fun PantallaSeguimiento(vm: TramiteViewModel) {
    val ctx = LocalContext.current
    var codigo by remember { mutableStateOf("") }
    var tramiteEncontrado by remember { mutableStateOf<Tramite?>(null) }
    // Starts true so nothing shows before the first search has finished.
    var buscando by remember { mutableStateOf(true) }

    Column(Modifier.padding(16.dp)) {
        Text("Seguimiento de Trámite", fontSize = 22.sp)
        OutlinedTextField(
            value = codigo,
            onValueChange = { codigo = it },
            label = { Text("ID o DNI del trámite") },
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(6.dp))
        // Clears the previous result before sending; the button stays enabled, so repeated taps
        // send overlapping requests and whichever answer arrives last sets the state.
        Button(onClick = {
            buscando = true
            tramiteEncontrado = null
            vm.consultarSeguimientoServidor(
                ctx,
                codigo,
                "$servidor/seguimiento.php"
            ) {
                // Volley delivers the callback on the main thread, where writing Compose state
                // triggers recomposition; null stands alike for not found, a server error or an
                // unparsable reply.
                buscando = false
                tramiteEncontrado = it
            }
        }) {
            Text("Buscar Trámite")
        }
        Spacer(Modifier.height(10.dp))
        // Example: codigo "123" with a reply whose status is not success sets buscando false and
        // tramiteEncontrado null, so the not-found line appears; emptying the field afterwards
        // hides it again.
        when {
            tramiteEncontrado != null -> {
                Text("Estado: ${tramiteEncontrado!!.estado}")
                Text("Área: ${tramiteEncontrado!!.areaDestino}")
                Text("Observaciones: ${tramiteEncontrado!!.observaciones}")
            }
            !buscando && codigo.isNotEmpty() -> {
                Text("No se encontró el trámite.")
            }
        }
    }
}

/**
 * Renders nothing when the id is absent from the shared list, as for the empty id from a missing
 * route argument or a locally registered trámite after a server reload replaced the list.
 */
@Composable
fun PantallaDetalle(id: String, vm: TramiteViewModel) {
    val tramite = vm.obtenerTramite(id) ?: return
    Column(Modifier.padding(16.dp)) {
        Text("Detalle del trámite", fontSize = 20.sp)
        Spacer(Modifier.height(8.dp))
        Text("DNI: ${tramite.dni}")
        Text("Nombre: ${tramite.nombres} ${tramite.apellidos}")
        Text("Área: ${tramite.areaDestino}")
        Text("Estado: ${tramite.estado}")
        Text("Observaciones: ${tramite.observaciones}")
    }
}

/**
 * Static text only; it reads no state.
 */
@Composable
fun PantallaInfo() {
    Column(Modifier.padding(16.dp)) {
        Text(
            "Sistema de Trámite Documentario\n" +
                    "Versión 1.0\n" +
                    "Jetpack Compose"
        )
    }
}

// Labels and the Info icon come from the shared lambdas in ComposableSingletonsMainActivityKt.
@Composable
fun RowScope.barraNavegacion(nav: NavController) {
    // Matches the current route string exactly, so on seguimiento or detalle/{id} no item is
    // highlighted; before the graph is set the route is null and nothing is selected.
    val actual = nav.currentBackStackEntryAsState().value?.destination?.route
    val iconoRegistrar: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "") }
    val iconoListado: @Composable () -> Unit = { Icon(Icons.Default.Menu, contentDescription = "") }
    // Each entry is route, icon and label; a tap calls navigate without single-top options, so
    // tapping the current item pushes another copy of it onto the back stack.
    listOf(
        Triple("registrar", iconoRegistrar, ComposableSingletonsMainActivityKt.etiquetaRegistrar),
        Triple("listado", iconoListado, ComposableSingletonsMainActivityKt.etiquetaListado),
        Triple("info", ComposableSingletonsMainActivityKt.iconoInfo, ComposableSingletonsMainActivityKt.etiquetaInfo)
    ).forEach { (ruta, icono, etiqueta) ->
        NavigationBarItem(actual == ruta, { nav.navigate(ruta) }, icono, label = etiqueta)
    }
}

/**
 * viewModel() is called outside the NavHost, so the ViewModel belongs to the activity and every
 * destination receives this same instance.
 */
@Composable
fun PantallaNavegacion() {
    val nav = rememberNavController()
    val vm: TramiteViewModel = viewModel()
    Scaffold(
        bottomBar = {
            NavigationBar {
                barraNavegacion(nav)
            }
        }
    ) { padding ->
        NavHost(
            navController = nav,
            startDestination = "registrar",
            modifier = Modifier.padding(padding)
        ) {
            composable("registrar") { PantallaRegistrar(vm) }
            composable("listado") { PantallaListado(nav, vm) }
            composable("seguimiento") { PantallaSeguimiento(vm) }
            // The id segment is read as a string; if it is missing the screen gets an empty id and
            // shows nothing.
            composable("detalle/{id}") {
                PantallaDetalle(it.arguments?.getString("id") ?: "", vm)
            }
            composable("info") { PantallaInfo() }
        }
    }
}
