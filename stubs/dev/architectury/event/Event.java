// Stand-in for Architectury's dev.architectury.event.Event (the library can't be had here): listeners and an invoker calling them.
package dev.architectury.event;

public interface Event<T> {
    T invoker();
    void register(T listener);
    void unregister(T listener);
    boolean isRegistered(T listener);
}
