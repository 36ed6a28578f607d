/*
 * An empty ViewModel that has no state or methods of its own.
 */
package edu.talrolor.math1.fragments.entrenamiento.home

import androidx.lifecycle.ViewModel

class EntrenamientoHomeViewModel : ViewModel() {

}
