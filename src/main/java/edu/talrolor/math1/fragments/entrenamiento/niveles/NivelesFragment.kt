/*
 * Shows the three level images for one operation type and starts a level when one is tapped.
 * initView first reads the operation type from the fragment arguments, then wires the taps, then
 * sets the images. Later steps depend on that order, because both the navigation bundle and the
 * drawable names are built from the stored type.
 */
package edu.talrolor.math1.fragments.entrenamiento.niveles

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoFragmentsActions
import myra.app.sslib.classes.S_Fragment
import myra.app.sslib.widget.S_ImageView

/**
 * These keys are shared with the home screen, which writes the operation type, and with the
 * exercises screen, which receives both values.
 */
val ARGTIPOOPERACION: String = "tipoOperacion"
val ARGNIVEL: String = "nivel"

class NivelesFragment : S_Fragment<EntrenamientoFragmentsActions>(R.layout.fragment_niveles) {
    /**
     * Stays at 1 when no argument arrives, so the screen falls back to the "sum" images.
     */
    private var tipoOperacion: Int = 1

    /**
     * The map keys are the operation types, and the values are the drawable name prefixes.
     */
    private val idNumImgLevelPrefix = mapOf(
        1 to "sum",
        2 to "res"
    )
    /**
     * The map keys are the level numbers 1 to 3, and the values are the drawable name suffixes.
     */
    private val idNumImgLevelPostfix = mapOf(
        1 to "n1",
        2 to "n2",
        3 to "n3"
    )

    fun setVars(){
        val arg = getArgument<Int>(ARGTIPOOPERACION)
        if (arg != null)
            tipoOperacion = arg
    }

    /**
     * setVars must run first, because the other two calls read tipoOperacion.
     */
    override fun initView(v: View) {
        setVars()
        setBotonesOnclick()
        setImagenesNiveles()
    }

    fun setBotonesOnclick(){
        val imgNivel1: S_ImageView = createdView!!.findViewById(R.id.imgNivel1)
        val imgNivel2: S_ImageView = createdView!!.findViewById(R.id.imgNivel2)
        val imgNivel3: S_ImageView = createdView!!.findViewById(R.id.imgNivel3)

        imgNivel1.setOnClickListener { iniciarNivel(1) }
        imgNivel2.setOnClickListener { iniciarNivel(2) }
        imgNivel3.setOnClickListener { iniciarNivel(3) }
    }

    fun iniciarNivel(nivel: Int){
        navTo(R.id.action_to_ejerciciosEntrenamientoFragment, argsIniciarNivel(nivel))
    }

    /**
     * For example, tipoOperacion 2 with level 3 gives the bundle {tipoOperacion=2, nivel=3}.
     */
    fun argsIniciarNivel(nivel: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(ARGTIPOOPERACION, tipoOperacion)
        bundle.putInt(ARGNIVEL, nivel)
        return bundle
    }

    fun setImagenesNiveles(){
        val imgNivel1 = getViewById<ImageView>(R.id.imgNivel1)
        val imgNivel2 = getViewById<ImageView>(R.id.imgNivel2)
        val imgNivel3 = getViewById<ImageView>(R.id.imgNivel3)

        imgNivel1.setImageResource(getNumImageIdFromN(tipoOperacion,1))
        imgNivel2.setImageResource(getNumImageIdFromN(tipoOperacion,2))
        imgNivel3.setImageResource(getNumImageIdFromN(tipoOperacion,3))
    }

    // Drawable name is built as operation prefix + level postfix, e.g. "sumn1"
    fun getNumImageIdFromN(op: Int,nivel: Int): Int {
        // Operation 2 with level 3 builds "resn3", which is then looked up as a drawable resource
        // id.
        return getResourceID(idNumImgLevelPrefix[op]+idNumImgLevelPostfix[nivel],"drawable")
    }

}
