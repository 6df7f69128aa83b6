// Stand-in for Fabric's FabricLoader: entrypoints from each fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.*;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() { return INSTANCE; }

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> out = new ArrayList<>();
		try {
			ClassLoader loader = FabricLoader.class.getClassLoader();
			for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
				JsonObject entrypoints;
				try (var in = new InputStreamReader(url.openStream(), "UTF-8")) {
					entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
				}
				if (entrypoints == null || !entrypoints.has(key)) continue;
				for (JsonElement e : entrypoints.getAsJsonArray(key)) {
					// Any adapter field is ignored; Fabric picks a language adapter by it.
					Class<?> c = Class.forName(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString(), true, loader);
					Object instance;
					try {
						instance = c.getField("INSTANCE").get(null);
					} catch (NoSuchFieldException notObject) {
						instance = c.getDeclaredConstructor().newInstance();
					}
					out.add(type.cast(instance));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Could not load the " + key + " entrypoints", e);
		}
		return out;
	}
}
