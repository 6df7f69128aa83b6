// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (the host can't be had here): a screen that draws nothing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft minecraft;
    private final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        init();
    }

    protected void init() {}
    public void removed() {}
    public void onClose() { Minecraft.getInstance().setScreen(null); }
}
