// Stand-in for Minecraft's GuiGraphics: draws nothing, keeps each string drawn (its text and position) to be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public record Line(String text, int x, int y) {}

	private final List<Line> lines = new ArrayList<>();

	public List<Line> getLines() { return lines; }

	/**
	 * Returns nothing here; Minecraft's returns the x where the text ends.
	 */
	public void drawString(Font font, String text, int x, int y, int color) { lines.add(new Line(text, x, y)); }
	public void drawString(Font font, Component text, int x, int y, int color) { drawString(font, text.getString(), x, y, color); }
}
