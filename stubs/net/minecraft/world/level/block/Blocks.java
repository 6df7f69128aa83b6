// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (the host can't be had here): the vanilla blocks this mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = add("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = add("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block COBBLESTONE = add("cobblestone", new Block(BlockBehaviour.Properties.of()));
    public static final Block CHEST = add("chest", new ChestBlock(BlockBehaviour.Properties.of()));

    private Blocks() {}

    private static Block add(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(id), block); }
}
