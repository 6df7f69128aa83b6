// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture (the host can't be had here): only the members this mod calls.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {}

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
}
