@file:JvmName("ListaDesafiosKt")

package edu.talrolor.math1.classes

/**
 * Bundle keys shared by the challenge list and the fragment that reads the navigation arguments.
 */
val ARGNUMDESAFIO = "numeroDesafio"

val ARGTIPOOPERACION = "tipoOperacion"

val ARGNIVEL = "nivel"
