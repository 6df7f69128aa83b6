// Stand-in for Architectury's Registrar.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public interface Registrar<T> {
	<E extends T> RegistrySupplier<E> register(ResourceLocation id, Supplier<E> supplier);
	T get(ResourceLocation id);
	Optional<ResourceKey<T>> getKey(T value);
	ResourceLocation getId(T value);
	ResourceKey<? extends Registry<T>> key();
}
