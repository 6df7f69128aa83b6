// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine (the host can't be had here): ticks the live particles.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) { particles.add(particle); }
    public List<Particle> getParticles() { return Collections.unmodifiableList(particles); }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.tick();
        particles.removeIf(particle -> particle.removed);
    }
}
