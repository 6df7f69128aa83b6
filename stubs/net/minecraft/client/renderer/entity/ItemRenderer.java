// Stand-in for Minecraft's ItemRenderer: draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	/**
	 * Returns a new empty model, not the item's own model as Minecraft does.
	 */
	public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) { return new BakedModel() {}; }

	public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
			MultiBufferSource buffers, int light, int overlay, BakedModel model) {}
}
