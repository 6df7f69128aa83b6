// Stand-in for Architectury's dev.architectury.registry.registries.Registrar (the library can't be had here): only the members this mod calls.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registrar<T> {
    <E extends T> RegistrySupplier<E> register(ResourceLocation id, Supplier<E> supplier);
    T get(ResourceLocation id);
    Optional<ResourceKey<T>> getKey(T value);
    ResourceLocation getId(T value);
    ResourceKey<? extends Registry<T>> key();
}
