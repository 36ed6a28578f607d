package edu.talrolor.math1.fragments.base.ejercicios

/**
 * Bundle keys shared by the exercise screens; a value put under one key must be read back under
 * the same key.
 */
const val ARGCANTOPERACIONES = "cantOperaciones"
const val ARGNIVEL = "nivel"
const val ARGTIPOOPERACION = "tipoOperacion"

/**
 * Keys that carry the current operation, so the screen receiving them can rebuild it.
 */
const val ARG_OP_N1 = "Arg_Op_N1"
const val ARG_OP_N2 = "Arg_Op_N2"
const val ARG_OP_SIGNO = "Arg_Op_Signo"
const val ARG_OP_TIPOIMAGEN = "Arg_Op_TipoImagen"
const val ARG_OP_OP0 = "Arg_Op_Op0"
const val ARG_OP_OP1 = "Arg_Op_Op1"
const val ARG_OP_OP2 = "Arg_Op_Op2"
const val ARG_OP_AVANCE = "Arg_Op_Avance"

const val ARG_OP_DEFAULT = "Arg_Op_Default"
