// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	public AbstractContainerMenu containerMenu;
	private final Inventory inventory = new Inventory();
	private final String name;

	public Player(Level level, String name) { super(level, 0, 0, 0); this.name = name; }

	public Inventory getInventory() { return inventory; }

	public void closeContainer() {
		if (containerMenu != null) containerMenu.removed(this);
		// Set to null here, while Minecraft falls back to the player's own inventory menu.
		containerMenu = null;
	}

	public String toString() { return getClass().getSimpleName() + "[" + name + "]"; }
}
