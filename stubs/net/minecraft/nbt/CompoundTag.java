// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final HashMap<String, Object> values = new HashMap<>();

    public void m_128405_(String name, int value) { values.put(name, value); }
    public int m_128451_(String name) { return values.get(name) instanceof Integer value ? value : 0; }
    public void m_128356_(String name, long value) { values.put(name, value); }
    public long m_128454_(String name) { return values.get(name) instanceof Long value ? value : 0L; }
    public void m_128362_(String name, UUID value) { values.put(name, value); }
    public UUID m_128342_(String name) { return (UUID) values.get(name); }
    public boolean m_128403_(String name) { return values.get(name) instanceof UUID; }
    public Tag m_128365_(String name, Tag tag) { return values.put(name, tag) instanceof Tag previous ? previous : null; }
    /**
     * The type argument is ignored, whereas Minecraft gives an empty list when the stored list
     * holds another tag type.
     */
    public ListTag m_128437_(String name, int type) { return values.get(name) instanceof ListTag list ? list : new ListTag(); }
}
