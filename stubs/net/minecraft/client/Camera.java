// Stand-in for Minecraft's net.minecraft.client.Camera (the host can't be had here): a settable position, nothing else.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Camera() {}

    public Vec3 getPosition() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }
}
