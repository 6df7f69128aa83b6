// Stand-in for Minecraft's Camera: at the origin.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	public Vec3 getPosition() { return Vec3.ZERO; }
}
