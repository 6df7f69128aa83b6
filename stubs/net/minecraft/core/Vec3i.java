// Stand-in for Minecraft's Vec3i.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
	private final int x, y, z;

	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public double distToCenterSqr(double px, double py, double pz) {
		double dx = x + .5 - px, dy = y + .5 - py, dz = z + .5 - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
	public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
	public int hashCode() { return (y + z * 31) * 31 + x; }
	public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
