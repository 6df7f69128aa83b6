// Stand-in for Minecraft's net.minecraft.client.renderer.RenderBuffers (the host can't be had here): only the members this mod calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public RenderBuffers() {}

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
