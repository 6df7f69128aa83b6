// Stand-in for Minecraft's ParticleEngine.
package net.minecraft.client.particle;

import java.util.*;

public class ParticleEngine {
	private final List<Particle> particles = new ArrayList<>();

	/**
	 * Adds the particle at once, while Minecraft's engine queues it until the next tick.
	 */
	public void add(Particle particle) { particles.add(particle); }
	public List<Particle> getParticles() { return Collections.unmodifiableList(particles); }

	public void tick() {
		new ArrayList<>(particles).forEach(Particle::tick);
		particles.removeIf(p -> p.removed);
	}
}
