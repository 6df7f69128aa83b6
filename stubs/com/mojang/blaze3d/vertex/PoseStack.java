// Stand-in for Mojang's PoseStack: only counts pushes.
package com.mojang.blaze3d.vertex;

public class PoseStack {
	private int depth;

	public void pushPose() { depth++; }
	public void popPose() { if (--depth < 0) throw new IllegalStateException("popPose without pushPose"); }
	/**
	 * The transform methods do nothing in this stub, while Minecraft's PoseStack applies them to
	 * its top pose's matrix.
	 */
	public void translate(double x, double y, double z) {}
	public void translate(float x, float y, float z) {}
	public void scale(float x, float y, float z) {}
	public void mulPose(org.joml.Quaternionf q) {}
}
