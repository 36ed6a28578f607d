/*
 * Runs a ProgressBar as a countdown timer. start sets the range to 0..millis and launches an inner
 * CountDownTimer, which sets progress on each tick and calls the callback at the end. The type
 * field, shared with the timer, decides whether the bar fills up as time elapses or empties as it
 * runs out. On API levels below 26, start does nothing and the callback never runs.
 */
package myra.app.sslib.widget

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * timebar widget
 */

open class S_TimeBar: ProgressBar {

    var countDownTimer: CountDownTimer? = null
    var type = typeFwd

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // Only typeFwd is checked, so typeBwd or any other value counts down.
        val typeFwd = 1
        val typeBwd = 2
    }

    fun start(millis: Long, interval: Long, type: Int, fOnFinish: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.type = type
            min = 0
            max = millis.toInt()

            startCountDown(millis, interval) {fOnFinish()}
        }
    }

    fun cancel() {
        countDownTimer?.cancel()
    }


    private fun startCountDown(millis: Long, interval: Long, fOnFinish: () -> Unit) {
        // Any running timer is cancelled so only one timer drives the bar.
        countDownTimer?.cancel()
        countDownTimer = S_TimeBarTimer(millis, interval) { fOnFinish() }.start()
    }

    inner class S_TimeBarTimer(var millis: Long, interval: Long, var fOnFinish: () -> Unit):
        CountDownTimer(millis, interval) {

        var progress = if (type == typeFwd) 0 else millis.toInt()

        override fun onTick(millisUntilFinished: Long) {
            // With millis 10000 and 7000 left, forward shows 3000 and backward shows 7000.
            progress = if (type == typeFwd) {
                (millis-millisUntilFinished).toInt()
            } else {
                millisUntilFinished.toInt()
            }
            setProgress(progress)
        }

        /**
         * Snaps to the end value, since the last tick may arrive before the full time has passed.
         */
        override fun onFinish() {
            progress = if (type == typeFwd) millis.toInt() else 0
            setProgress(progress)
            fOnFinish()
        }

    }
}
