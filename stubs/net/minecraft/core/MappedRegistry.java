// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (the host can't be had here): ids, names and values kept in maps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<T> byId = new ArrayList<>();
    private final Map<ResourceLocation, T> byLocation = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public synchronized void register(ResourceLocation id, T value) {
        if (value == null || byLocation.containsKey(id) || byValue.containsKey(value))
            throw new IllegalStateException("Bad or duplicate registration of " + id + " in " + key);
        byId.add(value);
        byLocation.put(id, value);
        byValue.put(value, id);
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public synchronized T get(ResourceLocation id) { return byLocation.get(id); }
    @Override public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public synchronized int getId(T value) { return byValue.containsKey(value) ? byId.indexOf(value) : -1; }
    @Override public synchronized T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
