// Stand-in for Architectury's dev.architectury.registry.registries.RegistrySupplier (the library can't be had here): a registered entry and its id.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface RegistrySupplier<T> extends Supplier<T> {
    ResourceLocation getId();
}
