// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (the host can't be had here): a player with an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private final String name;

    public Player(Level level, String name) {
        super(level, 0, 0, 0);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + name + "]"; }
}
