/*
 * An empty ViewModel that has no state or methods of its own.
 */
package edu.talrolor.math1.fragments.home

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

}
