// Stand-in for Minecraft's Direction, in 3D data value order.
package net.minecraft.core;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final Vec3i normal;

	Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }

	public static Direction from3DDataValue(int v) { return values()[Math.abs(v % 6)]; }
	public int get3DDataValue() { return ordinal(); }
	public Direction getOpposite() { return values()[ordinal() ^ 1]; }
	public Vec3i getNormal() { return normal; }
	public int getStepX() { return normal.getX(); }
	public int getStepY() { return normal.getY(); }
	public int getStepZ() { return normal.getZ(); }
}
