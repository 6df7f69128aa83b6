// Stand-in for Architectury's dev.architectury.registry.registries.RegistrarBuilder (the library can't be had here): builds a new registry under the root registry.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistrarBuilder<T> {
    private final ResourceLocation id;

    RegistrarBuilder(ResourceLocation id) { this.id = id; }

    public Registrar<T> build() {
        MappedRegistry<T> registry = Registry.register(BuiltInRegistries.REGISTRY, id, new MappedRegistry<>(ResourceKey.createRegistryKey(id)));
        return new Registrar<>() {
            @Override public <E extends T> RegistrySupplier<E> register(ResourceLocation entryId, Supplier<E> supplier) {
                return new Entry<>(entryId, Registry.register(registry, entryId, supplier.get()));
            }

            @Override public T get(ResourceLocation entryId) { return registry.get(entryId); }
            @Override public Optional<ResourceKey<T>> getKey(T value) { return Optional.ofNullable(registry.getKey(value)).map(k -> ResourceKey.create(registry.key(), k)); }
            @Override public ResourceLocation getId(T value) { return registry.getKey(value); }
            @Override public ResourceKey<? extends Registry<T>> key() { return registry.key(); }
        };
    }
}
