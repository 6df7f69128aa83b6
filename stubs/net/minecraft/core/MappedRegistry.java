// Stand-in for Minecraft's MappedRegistry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<T> byId = new ArrayList<>();
	private final Map<ResourceLocation, T> byName = new HashMap<>();
	private final Map<T, ResourceLocation> names = new IdentityHashMap<>();
	protected ResourceLocation def;

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	/**
	 * Never freezes, so it accepts registrations at any time, while Minecraft's registries refuse
	 * them once frozen.
	 */
	public synchronized void register(ResourceLocation id, T value) {
		if (byName.containsKey(id) || names.containsKey(value)) throw new IllegalStateException("Duplicate registration of " + id);
		byId.add(value);
		byName.put(id, value);
		names.put(value, id);
	}

	public ResourceKey<? extends Registry<T>> key() { return key; }
	public synchronized T get(ResourceLocation id) { return byName.containsKey(id) ? byName.get(id) : byName.get(def); }
	public synchronized ResourceLocation getKey(T value) { return names.getOrDefault(value, def); }
	public synchronized int getId(T value) { return byId.indexOf(names.containsKey(value) ? value : byName.get(def)); }
	public synchronized T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : byName.get(def); }
}
