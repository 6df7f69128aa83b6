// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType (the host can't be had here): only the members this mod calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType CUSTOM = new ParticleRenderType() {
        @Override public String toString() { return "CUSTOM"; }
    };
}
