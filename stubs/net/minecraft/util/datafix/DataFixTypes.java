// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes (the host can't be had here): only the constant this mod passes.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
