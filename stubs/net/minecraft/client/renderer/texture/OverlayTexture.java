// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (the host can't be had here): only the members this mod calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
