// Stand-in for Architectury's RegistrySupplier.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface RegistrySupplier<T> extends Supplier<T> {
	ResourceLocation getId();
}

final class Entry<T> implements RegistrySupplier<T> {
	private final ResourceLocation id;
	volatile T value;

	Entry(ResourceLocation id, T value) { this.id = id; this.value = value; }

	public ResourceLocation getId() { return id; }

	public T get() {
		if (value == null) throw new IllegalStateException(id + " is not registered yet");
		return value;
	}
}
