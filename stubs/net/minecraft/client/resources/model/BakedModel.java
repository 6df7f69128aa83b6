// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel (the host can't be had here): only a type, nothing is drawn.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
