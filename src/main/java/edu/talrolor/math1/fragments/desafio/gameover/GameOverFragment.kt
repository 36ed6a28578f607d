/*
 * Ends a challenge run with a game-over or time-over message and two ways out: back to the
 * challenge home, or watch a rewarded video to continue. setVars copies the run state and the
 * current operation from the arguments into fields, with defaults for any missing key.
 * onUserEarnedReward writes the same values back into a bundle and navigates to the exercises
 * screen.
 */
package edu.talrolor.math1.fragments.desafio.gameover

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioFragmentsActions
import edu.talrolor.math1.classes.Operacion
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_DEFAULT
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_N1
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_N2
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP0
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP1
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_OP2
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_SIGNO
import edu.talrolor.math1.fragments.base.ejercicios.ARG_OP_TIPOIMAGEN

import myra.app.sslib.classes.S_Fragment
import myra.app.sslib.widget.S_ImageView

const val ARGCANTOPERACIONES = "cantOperaciones"
const val ARGNIVEL = "nivel"
const val ARGNUMDESAFIO = "numeroDesafio"
const val ARGTIMEOVER = "timeover"
const val ARGTIPOOPERACION = "tipoOperacion"
const val ARG_OP_AVANCE = "Arg_Op_Avance"

class GameOverFragment : S_Fragment<DesafioFragmentsActions>(R.layout.fragment_game_over) {
    var nivel: Int? = null
    var tipoOperacion: Int? = null
    var cantOperaciones: Int? = null
    var numDesafio: Int? = null
    var opAvance: Int = 0
    var timeover: Boolean = false
    /**
     * Set only in setVars; because it is lateinit, reading it before initView has run throws.
     */
    lateinit var operacion: Operacion

    override fun initView(v: View) {
        setVars()
        setMensaje()
        setOnClickBotones()
    }

    fun setVars(){
        // Missing arguments fall back to defaults, so nivel, tipoOperacion and numDesafio become 1
        // and cantOperaciones becomes 0; this keeps the !! reads in onUserEarnedReward from
        // failing once setVars has run.
        nivel = getArgument<Int>(ARGNIVEL) ?: 1
        tipoOperacion = getArgument<Int>(ARGTIPOOPERACION) ?: 1
        cantOperaciones = getArgument<Int>(ARGCANTOPERACIONES) ?: 0
        numDesafio = getArgument<Int>(ARGNUMDESAFIO) ?: 1
        opAvance = getArgument<Int>(ARG_OP_AVANCE) ?: 0
        timeover = getArgument<Boolean>(ARGTIMEOVER) ?: false
        operacion = getOperacionDefault()
    }
    fun setMensaje(){
        // A true timeover shows the time-over string, and a false or absent one shows the
        // game-over string.
        getViewById<TextView>(R.id.txtMsg1).text = if(timeover) resources.getString(R.string.timeOver)
                                                   else resources.getString(R.string.gameOver)
    }

    private fun getOperacionDefault(): Operacion {
        return Operacion().apply {
            n1 = getArgument<Int>(ARG_OP_N1) ?: 1
            n2 = getArgument<Int>(ARG_OP_N2) ?: 1
            sign = getArgument<Int>(ARG_OP_SIGNO) ?: 1
            tipoImagen = getArgument<Int>(ARG_OP_TIPOIMAGEN) ?: 1
            // There are three slots, one for each of the keys ARG_OP_OP0 to ARG_OP_OP2, and the !!
            // reads in onUserEarnedReward rely on this array being created here.
            opciones = IntArray(3)
            opciones!![0] = getArgument<Int>(ARG_OP_OP0) ?: 1
            opciones!![1] = getArgument<Int>(ARG_OP_OP1) ?: 1
            opciones!![2] = getArgument<Int>(ARG_OP_OP2) ?: 1
        }
    }

    /**
     * rewardItem is not read, so an earned reward and a failed video produce the same bundle;
     * every field read here must already have been set by setVars.
     */
    fun onUserEarnedReward(rewardItem: RewardItem? = null) {
        val bundle = Bundle().apply {
            putInt(ARGTIPOOPERACION, tipoOperacion!!)
            putInt(ARGNIVEL, nivel!!)
            putInt(ARGCANTOPERACIONES, cantOperaciones!!)
            putInt(ARGNUMDESAFIO, numDesafio!!)
            putInt(ARG_OP_N1, operacion.n1)
            putInt(ARG_OP_N2, operacion.n2)
            putInt(ARG_OP_SIGNO, operacion.sign)
            putInt(ARG_OP_TIPOIMAGEN, operacion.tipoImagen)
            putInt(ARG_OP_OP0, operacion.opciones!![0])
            putInt(ARG_OP_OP1, operacion.opciones!![1])
            putInt(ARG_OP_OP2, operacion.opciones!![2])
            // Sets ARG_OP_DEFAULT to 1 alongside the mirrored keys, although setVars never reads
            // this key.
            putInt(ARG_OP_DEFAULT, 1)
            putInt(ARG_OP_AVANCE, opAvance)
        }

        navTo(R.id.action_gameOverFragment_to_ejerciciosDesafioFragment,bundle)
    }

    fun setOnClickBotones() {
        setOnClickVolver()
        setOnClickVerVideo()
    }
    fun setOnClickVolver() {
        // This button returns to the challenge home and shows the action bar again; only the video
        // path continues the run.
        getViewById<S_ImageView>(R.id.btnRetry).setOnClickListener {
            listener?.mostrarActionBar()
            navTo(R.id.action_gameOverFragment_to_desafioHomeFragment)
        }
    }
    fun setOnClickVerVideo() {
        getViewById<S_ImageView>(R.id.btnWatchVideo).setOnClickListener {
            mostrarVideo()
        }
    }

    /**
     * Both the reward callback and a failure to show the video call onUserEarnedReward, so a video
     * that cannot be shown also continues the game.
     */
    fun mostrarVideo() {
        // With a null listener no ad is requested and neither callback runs, so the screen stays
        // as it is.
        listener?.showAdRewarded(
            onUserEarnedRewardListener = object : OnUserEarnedRewardListener{
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    this@GameOverFragment.onUserEarnedReward(rewardItem)
                }
            },
            onAdFailedToShowFullScreenContent = {
                onUserEarnedReward()
            }
        )
    }
}
