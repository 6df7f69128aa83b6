// Stand-in for Minecraft's Component: literal text only.
package net.minecraft.network.chat;

public final class Component {
	private final String text;

	private Component(String text) { this.text = text; }

	public static Component literal(String text) { return new Component(text); }
	public String getString() { return text; }
	public String toString() { return text; }
}
