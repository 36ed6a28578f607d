/*
 * Shows the end-of-challenge screen: it reads the challenge number from its arguments, picks the
 * texts and animation for either the last challenge or an ordinary one, and offers one button.
 * That button waits until an interstitial ad is dismissed, then returns to the challenge home
 * carrying the passed challenge number. initVars fills the fields that setTextos, setAnimacion and
 * setBotones then read.
 */
package edu.talrolor.math1.fragments.desafio.fin_nivel

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.desafio.DesafioFragmentsActions
import edu.talrolor.math1.classes.Anim
import edu.talrolor.math1.fragments.base.fin_nivel.FinNivelBaseFragment

import myra.app.sslib.widget.S_ImageView

const val ARGDESAFIOSUPERADO = "desafioSuperado"
const val ARGNUMDESAFIO = "numeroDesafio"

class FinNivelDesafioFragment : FinNivelBaseFragment<DesafioFragmentsActions>() {

    /**
     * Null when the argument is missing; setAnimacion then skips the animation, and the return
     * bundle carries no challenge number.
     */
    var numDesafio:Int? = 0
    override var actionIdMenuInicio:Int = 0
    var actionIdVolverInicio:Int = 0
    var desafioFinal:Boolean = false
    var anim:Anim? = null

    override fun initVars() {
        actionIdMenuInicio = R.id.action_finNivelDesafioFragment_to_desafioHomeFragment
        numDesafio = getArgument(ARGNUMDESAFIO)

        anim = Anim(requireContext())
        actionIdVolverInicio = R.id.action_finNivelDesafioFragment_to_desafioHomeFragment
        // True only when the number equals DesafioActivity.maxCantDesafios; with a maximum of 4,
        // challenge 4 gets the all-challenges-completed texts and challenge 3 the single-challenge
        // text, and a null number compares false.
        desafioFinal = numDesafio == DesafioActivity.maxCantDesafios
        setTextos()
    }

    /**
     * Only the final challenge sets txtFelicitaciones; otherwise that view is left untouched.
     */
    fun setTextos(){
        if(desafioFinal){
            getViewById<TextView>(R.id.txtFelicitaciones).text = resources.getString(R.string.str_youre_the_best)
            getViewById<TextView>(R.id.txtFinNivelMsg).text = resources.getString(R.string.str_challenges_completed)
        } else {
            getViewById<TextView>(R.id.txtFinNivelMsg).text = resources.getString(R.string.str_challenge_completed)
        }
    }

    override fun setBotones(){
        setBotonesDesafio(numDesafio)
    }

    override fun setAnimacion(){
        if(numDesafio != null && anim != null) {
            anim!!.animarImagenDesafio(
                createdView!!.findViewById<S_ImageView>(R.id.imgFinNivel),
                numDesafio!!,
                listOf<S_ImageView>(
                    getViewById(R.id.imgFinNivelF1),
                    getViewById(R.id.imgFinNivelF2),
                    getViewById(R.id.imgFinNivelF3),
                    getViewById(R.id.imgFinNivelF4)
                ),
                desafioFinal
            )
        }
    }

    //botones
    fun setBotonesDesafio(numDesafio: Int?){
        getViewById<Button>(R.id.btn3).apply {
            visibility = Button.VISIBLE
            setOnclickBotonesDesafio(this,numDesafio)
        }
    }

    private fun setOnclickBotonesDesafio(btn: Button, numDesafio: Int?){
        btn.setOnClickListener {
            listener?.apply {
                // Navigation happens only after the interstitial ad is dismissed, and a null
                // listener makes the click do nothing.
                showAdInterstitiaFOnAdDismissedFullScreenContent{
                    listener?.mostrarActionBar()
                    navTo(actionIdVolverInicio, getArgsOnClickBotonesDesafio(numDesafio))
                }
            }
        }
    }
    private fun getArgsOnClickBotonesDesafio(numDesafio: Int?):Bundle{
        return Bundle().apply {
            // When the number is null the key is left out rather than stored as zero.
            numDesafio?.let { putInt(ARGDESAFIOSUPERADO, it) }
        }
    }

}
