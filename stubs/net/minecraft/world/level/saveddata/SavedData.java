// Stand-in for Minecraft's SavedData.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
	private volatile boolean dirty;

	public abstract CompoundTag save(CompoundTag tag);
	public void setDirty() { dirty = true; }
	public boolean isDirty() { return dirty; }

	/**
	 * Writes even when the data is not dirty, while Minecraft skips clean data.
	 */
	public void save(File file) {
		CompoundTag root = new CompoundTag();
		root.put("data", save(new CompoundTag()));
		NbtIo.write(root, file);
		dirty = false;
	}

	public record Factory<T extends SavedData>(Supplier<T> constructor, Function<CompoundTag, T> deserializer, DataFixTypes type) {}
}
