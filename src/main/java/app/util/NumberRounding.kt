package app.util

import kotlin.math.roundToInt

/**
 * Rounds an average rating to the whole stars it is shown with.
 */
object NumberRounding {
    fun round(value: Double): Int = value.roundToInt()
}
