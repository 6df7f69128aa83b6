// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData (the host can't be had here): data saved as a binary NBT file in the world's data folder.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
    private volatile boolean dirty;

    public abstract CompoundTag save(CompoundTag tag);
    public void setDirty() { dirty = true; }
    public boolean isDirty() { return dirty; }

    public void save(File file) {
        CompoundTag root = new CompoundTag();
        root.put("data", save(new CompoundTag()));
        try {
            NbtIo.write(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, Function<CompoundTag, T> deserializer, DataFixTypes type) {}
}
