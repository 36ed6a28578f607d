/*
 * Shows the training home screen, where two images pick the operation type. A tap passes that
 * choice to the levels screen in a navigation bundle.
 */
package edu.talrolor.math1.fragments.entrenamiento.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoFragmentsActions
import edu.talrolor.math1.fragments.entrenamiento.niveles.ARGTIPOOPERACION
import myra.app.sslib.classes.S_Fragment

class EntrenamientoHomeFragment : S_Fragment<EntrenamientoFragmentsActions>(R.layout.fragment_entrenamiento_home) {

    private lateinit var homeViewModel: EntrenamientoHomeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The ViewModel is obtained from a provider scoped to this fragment, before the parent
        // class builds the view.
        homeViewModel = ViewModelProvider(this)[EntrenamientoHomeViewModel::class.java]

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The number passed for each image is the operation type that NivelesFragment later reads
     * back.
     */
    override fun initView(v: View) {
        val opc1 = getViewById<ImageView>(R.id.opc1)
        val opc2 = getViewById<ImageView>(R.id.opc2)

        opc1.setOnClickListener { opcOnClick(1) }
        opc2.setOnClickListener { opcOnClick(2) }
    }

    /**
     * Builds a one-entry bundle and navigates with the action that leads to the levels screen.
     */
    fun opcOnClick(tipoOperacion: Int){
        val bundle = Bundle()
        // NivelesFragment reads this key back; 1 selects the "sum" images and 2 the "res" images.
        bundle.putInt(ARGTIPOOPERACION, tipoOperacion)
        navTo(R.id.action_entrenamientoHomeFragment_to_nivelesFragment, bundle)
    }
}
