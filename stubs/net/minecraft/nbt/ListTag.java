// Stand-in for Minecraft's ListTag: of the type of its first element.
package net.minecraft.nbt;

/**
 * Accepts elements of any type, unlike Minecraft's, which refuses one that differs from the list's
 * type.
 */
public final class ListTag extends java.util.ArrayList<Tag> implements Tag {
	public byte getId() { return TAG_LIST; }
	public String getAsString() { return toString(); }

	public ListTag copy() {
		ListTag c = new ListTag();
		for (Tag t : this) c.add(t.copy());
		return c;
	}
}
