/*
 * Runs the chained animations of the exercise and challenge screens: each public method starts an
 * animation on a view, and listeners from getAnimationListener run the next step (drawable swap,
 * sound or further animation) when it starts or ends. Sounds are played by casting the context to
 * EjerciciosBaseFragmentsActions, so the context must implement it. The challenge-passed flow
 * needs desafioSuperado and idItemImageViewListaDesafios set before desafioDesbloqueado runs, and
 * a flag lets that flow run only once until it is re-armed.
 */
package edu.talrolor.math1.classes

import android.content.Context
import android.view.View
import android.view.animation.Animation

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions
import edu.talrolor.math1.activities.ejercicios_base.SOUNDCLICK
import edu.talrolor.math1.activities.ejercicios_base.SOUNDFIREWORKS
import edu.talrolor.math1.activities.ejercicios_base.SOUNDPOP

import myra.app.sslib.classes.S_Resources
import myra.app.sslib.classes.S_ViewX
import myra.app.sslib.widget.S_ImageView

/**
 * Clase para guardar las animaciones de la app
 * */

class Anim(val context: Context) {

  private val res_indVidas0 = "ind_vidas_0"
  /**
   * Container view in which desafioDesbloqueado looks up the image to animate; set through
   * desafioSuperado.
   */
  private var mViewDesafioSuperado: View? = null
  var idItemImageViewListaDesafios: Int? = null
  /**
   * One-shot guard: desafioDesbloqueado clears it on entry, so later calls do nothing until
   * setIndMostrarAnimacionDesafioSuperado(true).
   */
  private var indMostrarAnimacionDesafioSuperado = true

  fun animarImagenDesafio(img: S_ImageView, numDesafio: Int, finNivelDesafioFinalImgs: List<S_ImageView>,
      desafioFinal: Boolean) {
    // Shows e1 during the zoom; the challenge's own drawable replaces it only when the zoom ends.
    img.setImageResource(S_Resources.getResourceID("e1", "drawable", context))
    img.anim(R.anim.zoom_in_out_desafio, getAnimationListener(fOnAnimationEnd = {
      val nombreDrawableDesafio =
          DesafioActivity.getNombreDrawableDesafio(DesafioActivity.getNumeroImagenDesafio(numDesafio))
      setDrawable(img, nombreDrawableDesafio)
      img.anim(R.anim.premio, getAnimationListener(fOnAnimationStart = {

        // Reproducir sonido
        if (!desafioFinal) (context as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDPOP)
      }))
      if (desafioFinal) animarFuegos(finNivelDesafioFinalImgs = finNivelDesafioFinalImgs)
    }))
  }

  /**
   * Recursive: a null num starts at index 0, and each image's end callback starts the next, so
   * indices 0 to 3 play one after another; the list needs at least four images.
   */
  fun animarFuegos(finNivelDesafioFinalImgs: List<S_ImageView>, num: Int? = null) {
    val i = num ?: 0
    if (i < 4) {
      // The fireworks sound plays once, when the second image (index 1) starts.
      finNivelDesafioFinalImgs[i].anim(R.anim.fuego, getAnimationListener(fOnAnimationStart = {

        // Reproducir sonido
        if (i == 1) (context as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDFIREWORKS)
      }, fOnAnimationEnd = {
        animarFuegos(finNivelDesafioFinalImgs, i + 1)
      }))
    }
  }

  fun opcionIncorrecta(img: View) {
    (context as EjerciciosBaseFragmentsActions).reproducirSonidoEjercicio(false)
    // The failure sound is requested before the animation starts.
    S_ViewX.animView(R.anim.sel_incorrecto, img, context)
  }

  fun quitarVida(img: S_ImageView, fPostAnim: () -> Unit) {
    // When the animation ends, the image is switched to ind_vidas_0 and only then is fPostAnim
    // called.
    img.anim(R.anim.quitar_vida, getAnimationListener(fOnAnimationEnd = {
      postAnimQuitarVida(img) {
        fPostAnim()
      }
    }))
  }

  fun desafioSuperado(v: View?) {
    this.mViewDesafioSuperado = v
  }

  fun desafioDesbloqueado(
      imgDesafioDesbloqueado: S_ImageView?,
      nombreDrawableDesafioDesbloqueado: String?,
      nombreDrawableDesafioSuperado: String,
      numDesafioSuperado: Int,
      item: ListaDesafios.ListaDesafiosItem
  ) {

    if (indMostrarAnimacionDesafioSuperado) {
      indMostrarAnimacionDesafioSuperado = false
      // Needs idItemImageViewListaDesafios set, or !! throws; with no stored view nothing
      // animates, yet the flag stays false.
      val view = mViewDesafioSuperado?.findViewById<S_ImageView>(idItemImageViewListaDesafios!!)
      view?.anim(R.anim.desafio_superado, getAnimationListener(fOnAnimationStart = {
        (context as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDCLICK)

      }, fOnAnimationEnd = {
        setDrawable(view, nombreDrawableDesafioSuperado)

        if (numDesafioSuperado < DesafioActivity.maxCantDesafios) {
          // Both optional arguments must be non-null for the unlock animation to run.
          imgDesafioDesbloqueado?.let {
            nombreDrawableDesafioDesbloqueado?.let {
              animDesafioDesbloqueado(imgDesafioDesbloqueado, nombreDrawableDesafioDesbloqueado, item)
            }
          }
        }
      }))
    }
  }

  private fun animDesafioDesbloqueado(
      imgDesafioDesbloqueado: S_ImageView, nombreDrawableDesafioDesbloqueado: String,
      item: ListaDesafios.ListaDesafiosItem
  ) {
    // The item is marked unlocked only after this animation ends, together with its new background
    // and drawable.
    imgDesafioDesbloqueado.anim(R.anim.desafio_superado, getAnimationListener(fOnAnimationStart = { (context as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDCLICK) }, fOnAnimationEnd = {
      imgDesafioDesbloqueado.setBackgroundResource(
          S_Resources.getResourceID(
              "fondo_desafio",
              "drawable", context
          )
      )
      setDrawable(imgDesafioDesbloqueado, nombreDrawableDesafioDesbloqueado)
      item.bloqueado = false
    }))
  }

  /**
   * Looks the drawable up by name at run time.
   */
  private fun setDrawable(img: S_ImageView, nombreDrawable: String) {
    img.setImageResource(S_Resources.getResourceID(nombreDrawable, "drawable", context))
  }

  private fun postAnimQuitarVida(img: S_ImageView, f: () -> Unit) {
    setDrawable(
        img,
        res_indVidas0
    )
    f()
  }

  /**
   * Wraps optional lambdas as an AnimationListener; a null lambda makes that event do nothing.
   */
  private fun getAnimationListener(
      fOnAnimationStart: (() -> Unit)? = null,
      fOnAnimationRepeat: (() -> Unit)? = null,
      fOnAnimationEnd: (() -> Unit)? = null
  ): Animation.AnimationListener = object : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
      fOnAnimationStart?.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {
      fOnAnimationRepeat?.invoke()
    }

    override fun onAnimationEnd(animation: Animation) {
      fOnAnimationEnd?.invoke()
    }
  }

  /**
   * Lets callers check or re-arm the one-shot guard.
   */
  fun getIndMostrarAnimacionDesafioSuperado() = indMostrarAnimacionDesafioSuperado
  fun setIndMostrarAnimacionDesafioSuperado(indMostrarAnimacionDesafioSuperado: Boolean) {
    this.indMostrarAnimacionDesafioSuperado = indMostrarAnimacionDesafioSuperado
  }
}
