// Stand-in for Minecraft's Containers.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		// Adds the whole stack as one entity at the exact point, while Minecraft splits it into
		// random parts and scatters them.
		if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(stack.getCount())));
	}
}
