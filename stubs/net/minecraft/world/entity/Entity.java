// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
	private final Level level;
	/**
	 * These are final, so an entity never moves here, unlike in Minecraft.
	 */
	private final double x, y, z;

	protected Entity(Level level, double x, double y, double z) { this.level = level; this.x = x; this.y = y; this.z = z; }

	public Level level() { return level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
}
