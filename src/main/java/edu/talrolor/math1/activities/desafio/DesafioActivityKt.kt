@file:JvmName("DesafioActivityKt")

package edu.talrolor.math1.activities.desafio

/*------------------------------------------ CONSTANTS& ANOTHERS -----------------------------*/
const val DESAFIO_ACTUAL = "desafioActual"
/**
 * Data store keys. Changing them loses values already saved.
 */
const val ULTIMO_LOGRO = "logrofinal"
/**
 * Names of array resources, looked up by name at runtime.
 */
const val ARRAY_NIVELES_DESAFIOS = "nivelesDesafios"
const val ARRAY_TIEMPO_DESAFIOS = "tiempoDesafios"
