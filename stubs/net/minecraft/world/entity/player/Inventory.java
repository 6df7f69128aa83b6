// Stand-in for Minecraft's Inventory: the player's 36 slots.
package net.minecraft.world.entity.player;

/**
 * Size is 36 here; Minecraft's Inventory also counts armor and offhand, giving 41.
 */
public class Inventory extends net.minecraft.world.SimpleContainer {
	public Inventory() { super(36); }
}
