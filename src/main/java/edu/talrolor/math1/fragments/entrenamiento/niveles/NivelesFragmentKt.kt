package edu.talrolor.math1.fragments.entrenamiento.niveles

/**
 * Argument keys shared between the levels screen and the screens it navigates to.
 */
val ARGTIPOOPERACION: String = "tipoOperacion"
val ARGNIVEL: String = "nivel"
