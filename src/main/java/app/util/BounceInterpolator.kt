package app.util

import android.view.animation.Interpolator

/** A damped bounce: amplitude sets how fast it settles, frequency how often it swings. */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float {
        // This gives 0 at time 0 and settles toward 1 as the exponential term decays.
        return (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1).toFloat()
    }
}
