package network.rs485.nlp.api.routing

/**
 * Where a package of content S goes: the router it travels to.
 */
interface PackageDestination<S, R> {
    /**
     * S only types the content; the destination holds just the router.
     */
    val router: R
}
