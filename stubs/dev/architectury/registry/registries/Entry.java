// Stand-in helper for Architectury's RegistrySupplier (the library can't be had here): the entry behind a supplier.
package dev.architectury.registry.registries;

import net.minecraft.resources.ResourceLocation;

final class Entry<T> implements RegistrySupplier<T> {
    private final ResourceLocation id;
    volatile T value;

    Entry(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    @Override public ResourceLocation getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException(id + " is not registered yet");
        return value;
    }

    @Override public String toString() { return "RegistrySupplier[" + id + "]"; }
}
