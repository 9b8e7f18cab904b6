/*
 * Holds one trámite; id defaults to a random UUID, and estado and observaciones have defaults that
 * locally made records keep.
 */
package com.example.tramitedoc

import java.util.UUID

data class Tramite(
    val id: String = UUID.randomUUID().toString(),
    val dni: String,
    val nombres: String,
    val apellidos: String,
    val celular: String,
    val tipoDocumento: String,
    val descripcion: String,
    val pdfUri: String?,
    val fecha: String,
    val estado: String = "Registrado",
    val areaDestino: String,
    val observaciones: String = "Sin observaciones"
)
