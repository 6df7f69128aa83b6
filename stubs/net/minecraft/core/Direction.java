// Stand-in for Minecraft's net.minecraft.core.Direction (the host can't be had here): only the members this mod calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private static final Direction[] BY_3D_DATA = values();
    private final Vec3i normal;

    Direction(int x, int y, int z) { this.normal = new Vec3i(x, y, z); }

    public static Direction from3DDataValue(int value) { return BY_3D_DATA[Math.abs(value % BY_3D_DATA.length)]; }

    public int get3DDataValue() { return ordinal(); }
    public Direction getOpposite() { return BY_3D_DATA[ordinal() ^ 1]; }
    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
}
