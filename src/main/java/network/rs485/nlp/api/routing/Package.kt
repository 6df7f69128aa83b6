package network.rs485.nlp.api.routing

/**
 * What travels through a network, e.g. a stack of items.
 */
interface Package<T> {
    /**
     * The carried thing itself, e.g. the ItemStack of an item package.
     */
    val content: T
}
