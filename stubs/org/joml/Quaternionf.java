// Stand-in for JOML's org.joml.Quaternionf (the host can't be had here): a plain rotation quaternion.
package org.joml;

public class Quaternionf {
    public float x, y, z, w;

    public Quaternionf(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
