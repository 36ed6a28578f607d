/*
 * Runs the main home screen, where two images hand off to the activity listener to open challenge
 * or training mode. The fragment also asks the listener whether an achievement was unlocked and
 * shows an achievement image if it was.
 */
package edu.talrolor.math1.fragments.home

import android.view.View
import android.widget.ImageView
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.main.MainFragmentsActions
import myra.app.sslib.classes.S_Fragment
import myra.app.sslib.widget.S_ImageView

class HomeFragment : S_Fragment<MainFragmentsActions>(R.layout.fragment_home) {

    override fun initView(v: View) {
        val opc1 = getViewById<ImageView>(R.id.opc1)
        val opc2 = getViewById<ImageView>(R.id.opc2)

        opc1.setOnClickListener { listener!!.btnDesafioOnClick(opc1) }
        opc2.setOnClickListener { listener!!.btnEntrenamientoOnClick(opc2) }

        // The listener later calls mostrarLogro with the result.
        listener!!.getUltimoLogroDesbloqueado(this::mostrarLogro)
    }

    /**
     * When the result is false, nothing changes, and the image keeps the visibility the layout
     * gives it.
     */
    fun mostrarLogro(res: Boolean){
        if(res){
            getViewById<S_ImageView>(R.id.imgLogro).setVisibility(true)
        }
    }
}
