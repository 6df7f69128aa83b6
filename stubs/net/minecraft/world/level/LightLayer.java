// Stand-in for Minecraft's net.minecraft.world.level.LightLayer (the host can't be had here): only the members this mod calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
