// Stand-in for Minecraft's DefaultedMappedRegistry.
package net.minecraft.core;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
	public DefaultedMappedRegistry(String def, net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
		super(key);
		this.def = new net.minecraft.resources.ResourceLocation(def);
	}
}
