// Stand-in for Architectury's dev.architectury.registry.registries.RegistrarManager (the library can't be had here): makes builders of new registries.
package dev.architectury.registry.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistrarManager {
    private RegistrarManager() {}

    public static RegistrarManager get(String modId) { return new RegistrarManager(); }

    @SafeVarargs
    public final <T> RegistrarBuilder<T> builder(ResourceLocation registryId, T... typeGetter) { return new RegistrarBuilder<>(registryId); }
}
