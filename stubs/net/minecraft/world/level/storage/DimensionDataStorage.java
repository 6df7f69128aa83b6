// Stand-in for Minecraft's DimensionDataStorage: SavedData in <name>.dat files.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new ConcurrentHashMap<>();
	private final File dir;

	public DimensionDataStorage(File dir) { this.dir = dir; }

	@SuppressWarnings("unchecked")
	public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		SavedData data = cache.get(name);
		if (data != null) return (T) data;
		CompoundTag tag = NbtIo.read(new File(dir, name + ".dat"));
		// The factory's DataFixTypes is ignored here, while Minecraft upgrades old files through
		// the data fixer.
		T made = tag == null ? factory.constructor().get() : factory.deserializer().apply(tag.getCompound("data"));
		cache.put(name, made);
		return made;
	}

	public void save() { cache.forEach((name, data) -> data.save(new File(dir, name + ".dat"))); }
}
