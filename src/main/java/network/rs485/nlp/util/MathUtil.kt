package network.rs485.nlp.util

/**
 * Eases from from to to as x goes from 0 to 1, flat at both ends; x outside 0..1 is clamped.
 */
fun smoothstep(x: Double, from: Double, to: Double): Double {
    val t = x.coerceIn(0.0, 1.0)
    // 3t² − 2t³, e.g. t = 0.5 gives 0.5, halfway between from and to.
    return from + (to - from) * (3 * t * t - 2 * t * t * t)
}
