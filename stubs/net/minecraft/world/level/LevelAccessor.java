// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (the host can't be had here): only the members this mod calls.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {}
