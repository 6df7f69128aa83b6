// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
	private final Component title;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }
	public void removed() {}
	public void onClose() { Minecraft.getInstance().setScreen(null); }
}
