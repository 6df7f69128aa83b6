// Stand-in for Fabric's net.fabricmc.api.ModInitializer (the loader can't be had here): the common entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
