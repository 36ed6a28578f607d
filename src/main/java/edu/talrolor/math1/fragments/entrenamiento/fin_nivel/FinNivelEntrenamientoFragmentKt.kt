package edu.talrolor.math1.fragments.entrenamiento.fin_nivel

/**
 * Keys shared by the exercise and end-of-level fragments; both sides must use these same names.
 */
const val ARGNIVEL = "nivel"
const val ARGTIPOOPERACION = "tipoOperacion"
