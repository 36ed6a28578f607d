/*
 * Training-screen actions; declares nothing beyond the shared exercise actions.
 */
package edu.talrolor.math1.activities.entrenamiento

import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions

interface EntrenamientoFragmentsActions : EjerciciosBaseFragmentsActions
