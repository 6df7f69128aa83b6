// Stand-in for Minecraft's net.minecraft.core.DefaultedMappedRegistry (the host can't be had here): a mapped registry with a default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    @Override public ResourceLocation getDefaultKey() { return defaultKey; }
    @Override public T get(ResourceLocation id) { T v = super.get(id); return v != null ? v : super.get(defaultKey); }
    @Override public ResourceLocation getKey(T value) { ResourceLocation k = super.getKey(value); return k != null ? k : defaultKey; }
    @Override public int getId(T value) { int id = super.getId(value); return id >= 0 ? id : super.getId(super.get(defaultKey)); }
    @Override public T byId(int id) { T v = super.byId(id); return v != null ? v : super.get(defaultKey); }
}
