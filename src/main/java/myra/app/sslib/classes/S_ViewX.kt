/*
 * Stateless helpers that act on a given view: they set visibility from a nullable flag, resize it,
 * start view or property animations loaded from resource ids, and attach a click listener that
 * runs a navigation action.
 */
package myra.app.sslib.classes

import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController

class S_ViewX {
    companion object {
        /**
         * Si es **null** será visibility GONE, si es **false** será visibility INVISIBLE.
         */
        fun setVisibility(view: View, visible: Boolean?) {
            when (visible) {
                true -> view.visibility = View.VISIBLE
                false -> view.visibility = View.INVISIBLE
                null -> view.visibility = View.GONE
            }
        }

        fun setViewSize(width: Int?, height: Int?, view: View) {
            // The view must sit in a ConstraintLayout, or the cast throws. A null width or height
            // leaves that dimension unchanged, and assigning layoutParams again makes the view
            // apply the new size.
            with((view.layoutParams as ConstraintLayout.LayoutParams)) {
                width?.let {
                    this.width = it
                }
                height?.let {
                    this.height = it
                }
                view.layoutParams = this
            }
        }

        fun animView(
            animId: Int,
            view: View,
            context: Context,
            animationListener: Animation.AnimationListener? = null
        ) {
            // The listener, if there is one, is attached before startAnimation, so it also
            // receives the start callback.
            AnimationUtils.loadAnimation(context, animId).apply {
                animationListener?.let { setAnimationListener(it) }
            }.let {
                view.startAnimation(it)
            }
        }

        fun animProperty(
            animId: Int,
            view: View,
            context: Context,
            listener: AnimatorListenerAdapter? = null
        ) {
            // setTarget binds the inflated animator to this view before it starts.
            with(AnimatorInflater.loadAnimator(context, animId)) {
                setTarget(view)
                listener?.let { addListener(it) }
                start()
            }
        }

        fun onClickNavAction(view: View, actionId: Int, args: Bundle?) {
            // The action id and args are captured now and reused on every click. The NavController
            // is looked up from the view at click time.
            view.setOnClickListener {
                view.findNavController().navigate(actionId, args)
            }
        }
    }

}
