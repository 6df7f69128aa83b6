// Stand-in for Fabric's net.fabricmc.api.ClientModInitializer (the loader can't be had here): the client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
