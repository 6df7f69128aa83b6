// Stand-in for Architectury's DeferredRegister.
package dev.architectury.registry.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public class DeferredRegister<T> {
	private final String modId;
	private final ResourceKey<Registry<T>> key;
	private final List<Runnable> pending = new ArrayList<>();
	private boolean registered;

	private DeferredRegister(String modId, ResourceKey<Registry<T>> key) { this.modId = modId; this.key = key; }

	public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

	@SuppressWarnings("unchecked")
	public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
		Entry<R> entry = new Entry<>(new ResourceLocation(modId, name), null);
		Runnable add = () -> entry.value = Registry.register((Registry<T>) BuiltInRegistries.REGISTRY.get(key.location()), entry.getId(), supplier.get());
		if (registered) add.run();
		else pending.add(add);
		return entry;
	}

	public void register() {
		registered = true;
		pending.forEach(Runnable::run);
		pending.clear();
	}
}
