package network.rs485.nlp.debug

/**
 * A block entity whose properties a player can follow with the PDA.
 */
interface DebuggableEntity {
    /**
     * Nullable, so callers check it before starting or stopping debugging.
     */
    val debugHandler: DebugHandler?
}
