// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage (the host can't be had here): the SavedData of a level, by name.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new ConcurrentHashMap<>();
    private final File dir;

    public DimensionDataStorage(File dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag tag;
        try {
            tag = NbtIo.read(new File(dir, name + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        T data = tag == null ? factory.constructor().get() : factory.deserializer().apply(tag.getCompound("data"));
        cache.put(name, data);
        return data;
    }

    public void save() {
        dir.mkdirs();
        cache.forEach((name, data) -> data.save(new File(dir, name + ".dat")));
    }
}
