// Stand-in for Architectury's RegistrarBuilder.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public final class RegistrarBuilder<T> {
	private final ResourceLocation id;

	RegistrarBuilder(ResourceLocation id) { this.id = id; }

	public Registrar<T> build() {
		MappedRegistry<T> registry = Registry.register(BuiltInRegistries.REGISTRY, id, new MappedRegistry<>(ResourceKey.createRegistryKey(id)));
		return new Registrar<>() {
			public <E extends T> RegistrySupplier<E> register(ResourceLocation entryId, Supplier<E> supplier) {
				return new Entry<>(entryId, Registry.register(registry, entryId, supplier.get()));
			}

			public T get(ResourceLocation entryId) { return registry.get(entryId); }
			public Optional<ResourceKey<T>> getKey(T value) { return Optional.ofNullable(registry.getKey(value)).map(k -> ResourceKey.create(registry.key(), k)); }
			public ResourceLocation getId(T value) { return registry.getKey(value); }
			public ResourceKey<? extends Registry<T>> key() { return registry.key(); }
		};
	}
}
