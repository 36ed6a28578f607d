package edu.talrolor.math1.fragments.desafio.home

/**
 * Argument key for the challenge just passed; it may be absent, which leaves saved progress
 * unchanged.
 */
val ARGDESAFIOSUPERADO = "desafioSuperado"
