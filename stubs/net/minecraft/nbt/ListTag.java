// Stand-in for Minecraft's net.minecraft.nbt.ListTag (the host can't be had here): a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    byte elementType() { return type; }

    private void accept(Tag tag, boolean anyType) {
        Objects.requireNonNull(tag, "null tag in list");
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("end tag in list");
        if (!anyType && type != TAG_END && tag.getId() != type)
            throw new UnsupportedOperationException("tag of type " + tag.getId() + " in list of type " + type);
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }

    @Override
    public Tag set(int index, Tag tag) {
        accept(tag, list.size() == 1);
        Tag old = list.set(index, tag);
        type = tag.getId();
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag, false);
        list.add(index, tag);
        type = tag.getId();
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    @Override public byte getId() { return TAG_LIST; }
    @Override public String getAsString() { return toString(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag t && t.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "[", "]");
        for (Tag tag : list) out.add(tag.toString());
        return out.toString();
    }
}
