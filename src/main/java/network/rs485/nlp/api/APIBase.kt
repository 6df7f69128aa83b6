/*
 * Global ModInteractor slot; assign it before any API lookup reads it.
 */
package network.rs485.nlp.api

object APIBase {
    lateinit var interactor: ModInteractor
}
