// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer (the host can't be had here): models are empty, nothing is drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Objects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final BakedModel emptyModel = new BakedModel() {};

    public ItemRenderer() {}

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        Objects.requireNonNull(stack, "stack");
        return emptyModel;
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay, BakedModel model) {}
}
