/*
 * Training screen that reuses the shared exercise activity with its own layout and adds no
 * behaviour of its own.
 */
package edu.talrolor.math1.activities.entrenamiento

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseActivity

class EntrenamientoActivity : EjerciciosBaseActivity(R.layout.activity_entrenamiento),
        EntrenamientoFragmentsActions
