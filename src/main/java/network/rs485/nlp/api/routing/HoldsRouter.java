package network.rs485.nlp.api.routing;

/**
 * Anything that holds a router, e.g. a pipe entity. Written in Java so that Kotlin reads
 * {@code holder.router} as a property of the getter.
 */
public interface HoldsRouter<T> {
    /**
     * The held router, null while none is linked.
     */
    T getRouter();
}
