// Stand-in for Architectury's RegistrarManager.
package dev.architectury.registry.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistrarManager {
	/**
	 * Ignores modId; Architectury keys by it.
	 */
	public static RegistrarManager get(String modId) { return new RegistrarManager(); }

	@SafeVarargs
	public final <T> RegistrarBuilder<T> builder(ResourceLocation registryId, T... typeGetter) { return new RegistrarBuilder<>(registryId); }
}
