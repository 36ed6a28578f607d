/*
 * Extends the AppCompat image view with helpers for visibility, sizing, view and property
 * animations, and click navigation. Each helper passes this view and its context to S_ViewX. The
 * exception is animNewSize, which runs its own ValueAnimator and resizes the view on every frame
 * through setSize.
 */
package myra.app.sslib.widget

import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.animation.Animation

import androidx.appcompat.widget.AppCompatImageView

import myra.app.sslib.classes.S_ViewX

open class S_ImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun anim(animId: Int, animationListener: Animation.AnimationListener? = null) {
        S_ViewX.animView(animId, this, context, animationListener)
    }

    fun setVisibility(visible: Boolean?) = S_ViewX.setVisibility(this, visible)


    fun setSize(width: Int?, height: Int?) = S_ViewX.setViewSize(width, height, this)


    fun animProperty(animId: Int, listener: AnimatorListenerAdapter? = null) {
        S_ViewX.animProperty(animId, this, context, listener)
    }

    /**
     * newSize must hold at least one element, and so must fromSize when given, since index 0 is
     * read. The animator is returned already started, so the caller can cancel or query it.
     */
    fun animNewSize(newSize: IntArray, duration: Long, interpolator: TimeInterpolator,
                    listener: AnimatorListenerAdapter? = null, fromSize: IntArray? = null): ValueAnimator {
        val valueAnimator =
            ValueAnimator.ofInt(if (fromSize==null) width else fromSize[0], newSize[0])
        valueAnimator.setDuration(duration)
        valueAnimator.setInterpolator(interpolator)
            valueAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val width = animation.animatedValue as Int
                    // The same animated value is applied to both width and height, so the view
                    // stays square while it runs. In the 100 to 200 case it passes through 150 by
                    // 150.
                    setSize(width, animation.animatedValue as Int)
                }})
        // The listener is added before start so it also receives the start callback.
        listener?.let { valueAnimator.addListener(it) }
        valueAnimator.start()
        return valueAnimator
    }

    fun setOnClickNavAction(actionId: Int) {
        S_ViewX.onClickNavAction(this, actionId, null)
    }

    fun setOnClickNavAction(actionId: Int, args: Bundle) {
        S_ViewX.onClickNavAction(this, actionId, args)
    }


}
