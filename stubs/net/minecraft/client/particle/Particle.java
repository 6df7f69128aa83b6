// Stand-in for Minecraft's Particle: draws nothing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
	protected final ClientLevel level;
	protected final RandomSource random = RandomSource.create();
	protected double x, y, z;
	protected int age, lifetime;
	protected float roll;
	protected boolean removed;
	private AABB boundingBox;

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
		lifetime = (int) (4 / (random.nextFloat() * .9f + .1f));
	}

	/**
	 * Only ages the particle, while Minecraft's tick also moves it under gravity and friction.
	 */
	public void tick() { if (age++ >= lifetime) remove(); }
	public abstract void render(VertexConsumer consumer, Camera camera, float partialTicks);
	public abstract ParticleRenderType getRenderType();
	public void remove() { removed = true; }
	public boolean isAlive() { return !removed; }
	public void setBoundingBox(AABB box) { boundingBox = box; }
	public AABB getBoundingBox() { return boundingBox; }
}
