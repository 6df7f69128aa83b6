// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
	private final Component title;
	protected final Font font = new Font();

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }
	/**
	 * Draws nothing, unlike Minecraft's Screen, which renders its widgets.
	 */
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
	public void removed() {}
	public void onClose() { Minecraft.getInstance().setScreen(null); }
}
