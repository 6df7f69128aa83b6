// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (the host can't be had here): buffers that draw nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public BufferSource() {}

        public void endBatch() {}
    }
}
