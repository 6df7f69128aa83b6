package network.rs485.nlp.routing

/**
 * Outcome of a consistency check, declared from least to most severe.
 */
enum class ConsistencyStatus {
    /**
     * Declaration order is the severity order that takeWorse compares, so a new value must be
     * placed by severity.
     */
    OK,
    UNKNOWN_STATE,
    ILLEGAL_ARGUMENT,
    ILLEGAL_STATE;

    /**
     * The more severe of both, so a collected status never hides an earlier failure.
     */
    fun takeWorse(other: ConsistencyStatus): ConsistencyStatus = maxOf(this, other)
}
