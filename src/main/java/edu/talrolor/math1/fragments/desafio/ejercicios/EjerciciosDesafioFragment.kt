/*
 * Runs the timed challenge version of the exercise screen, adding a countdown bar and two lives to
 * the base exercise flow. Setup shares the time bar with the listener, runs the base setup, then
 * shows the lives and starts timing, and every new operation calls iniciarTiempo again. A wrong
 * answer animates losing a life, then either uses the base wrong-answer handling or ends the game;
 * an expired timer ends it with timeover set.
 */
package edu.talrolor.math1.fragments.desafio.ejercicios

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioFragmentsActions
import edu.talrolor.math1.fragments.base.ejercicios.ARGCANTOPERACIONES
import edu.talrolor.math1.fragments.base.ejercicios.ARGNIVEL
import edu.talrolor.math1.fragments.base.ejercicios.ARGTIPOOPERACION
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_AVANCE
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_N1
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_N2
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP0
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP1
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP2
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_SIGNO
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_TIPOIMAGEN
import edu.talrolor.math1.fragments.base.ejercicios.EjerciciosBaseFragment

import myra.app.sslib.widget.S_ImageView
import myra.app.sslib.widget.S_TimeBar

const val ARGNUMDESAFIO = "numeroDesafio"
const val ARGTIMEOVER = "timeover"

class EjerciciosDesafioFragment : EjerciciosBaseFragment<DesafioFragmentsActions>() {

    override val idContenedorAvance: Int
        get() = R.id.imgContenedorAvanceDesafio


     /**
      * Read from the arguments in initVars. While it is null, no timer starts and the end-of-level
      * bundle leaves it out, but getArgsGameOver needs it set.
      */
     var numDesafio: Int? = null

    var cantVidas: Int = 2

    override val cantOperacionesPorNivel = 7
    lateinit var timeBar: S_TimeBar
    val intervaloTiempoDesafio: Long = 20
    override var idFinNivel: Int = R.id.action_ejerciciosDesafioFragment_to_finNivelDesafioFragment

    override fun initView(v: View) {

        getViewById<ImageView>(R.id.imgReloj).visibility  =  View.VISIBLE

       // timeBar is lateinit, so it is assigned before super.initView; the timer methods and
       // gameOver all read it.
       timeBar =  getViewById(R.id.timeBar)
        listener?.timebar = timeBar
        timeBar.visibility = View.VISIBLE
        super.initView(v)

        mostrarVidas()

        mostrarTiempo()
    }



    override fun mensajeFinNivelMostrar(f: (Int, Int) -> Unit) {
        // Stops the countdown so it cannot call gameOver(true) once the level is finished.
        timeBar.cancel()

        super.mensajeFinNivelMostrar(f)

    }

    fun mostrarTiempo() {
        iniciarTiempo()
    }

    fun iniciarTiempo() {


        numDesafio?.let {
            // The listener gives the duration for this challenge; when the backward-running bar
            // runs out, the game ends with timeover true.
            timeBar.start(listener!!.getTiempoDesafio(it), intervaloTiempoDesafio, S_TimeBar.typeBwd) { gameOver(true) }}

    }

    override fun getArgsFinNivel() = Bundle().apply {
        numDesafio?.let {
            putInt(ARGNUMDESAFIO, it)
        }

    }

    override fun initVars() {
        super.initVars()
        numDesafio = getArgument(ARGNUMDESAFIO)
    }

    fun mostrarVidas() {
        getViewById<S_ImageView>(getResourceID("imgContenedorVidas", "id")).setVisibility(true)

        for (i in 1..2) {
            getViewById<S_ImageView>(getResourceID("indVidas$i", "id")).setVisibility(true)
        }
    }


    override fun nuevaOperacion() {
        super.nuevaOperacion()
        iniciarTiempo()
    }

    fun gameOver(timeover:Boolean=false) {
        timeBar.cancel()

        navTo(R.id.action_ejerciciosDesafioFragment_to_gameOverFragment, getArgsGameOver(timeover))
    }

    /**
     * Passes the level state and the current operation to the game-over destination, including its
     * three options and progress. This needs numDesafio, operacion and at least three opciones.
     */
    fun getArgsGameOver(timeover:Boolean) =
        Bundle().apply {
            putInt(ARGTIPOOPERACION, tipoOperacion)
            putInt(ARGNIVEL, level)
            putInt(ARGCANTOPERACIONES, cantOperacionesNivelActual)

             putInt(ARGNUMDESAFIO, numDesafio!!)
            val operacion = operacion!!
            putInt(ARG_OP_N1, operacion.n1)
            putInt(ARG_OP_N2, operacion.n2)
            putInt(ARG_OP_SIGNO, operacion.sign)
            putInt(ARG_OP_TIPOIMAGEN, operacion.tipoImagen)


            putInt(ARG_OP_OP0, operacion.opciones!![0])
            putInt(ARG_OP_OP1, operacion.opciones!![1])
            putInt(ARG_OP_OP2, operacion.opciones!![2])

            putInt(ARG_OP_AVANCE, idOpActual)

            putBoolean(ARGTIMEOVER,timeover)


        }


    // Resta una vida; sin vidas restantes termina el desafío
    fun opcionIncorrectaAccion(btn: Button) {
        if (--cantVidas > 0)
            super.opcionIncorrecta(btn)
        else gameOver()


    }

    override fun opcionIncorrecta(btn: Button) {

        // The indicator removed is indVidas<cantVidas>, read before the callback decrements it.
        // Starting at 2, the first miss removes indVidas2 and continues, and the second removes
        // indVidas1 and ends the game.
        anim.quitarVida(getViewById(getResourceID("indVidas$cantVidas", "id")))
        {opcionIncorrectaAccion(btn)  }




    }


}
