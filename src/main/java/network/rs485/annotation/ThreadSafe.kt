package network.rs485.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * The [ThreadSafe] annotation can be placed over any function to note that the function is thread safe, therefore
 * allowing multiple threads to access it simultaneously.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class ThreadSafe
