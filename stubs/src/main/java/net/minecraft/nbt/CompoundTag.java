// Stand-in for Minecraft's CompoundTag: named values of the NBT types (byte 1, short 2, int 3, long 4,
// float 5, double 6, string 8, compound 10; 99 asks for any number), with the game's read rules: a
// missing or mistyped key reads as 0, false or an empty compound, and numbers convert between types.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static int typeOf(Object v) {
        if (v instanceof Byte) return 1;
        if (v instanceof Short) return 2;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof Float) return 5;
        if (v instanceof Double) return 6;
        if (v instanceof String) return 8;
        return 10;
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    /** putDouble */
    public void m_128347_(String key, double v) { values.put(key, v); }
    /** putFloat */
    public void m_128350_(String key, float v) { values.put(key, v); }
    /** putLong */
    public void m_128356_(String key, long v) { values.put(key, v); }
    /** put */
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }
    /** putBoolean */
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    /** putInt */
    public void m_128405_(String key, int v) { values.put(key, v); }
    /** putString */
    public void m_128359_(String key, String v) { values.put(key, v); }

    /** contains(key, type) */
    public boolean m_128425_(String key, int type) {
        Object v = values.get(key);
        if (v == null) return false;
        int t = typeOf(v);
        return t == type || (type == 99 && v instanceof Number);
    }

    /** getAllKeys */
    public Set<String> m_128431_() { return values.keySet(); }
    /** contains */
    public boolean m_128441_(String key) { return values.containsKey(key); }
    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }
    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }
    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }
    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }
    /** getBoolean */
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    /** getString */
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /** getCompound */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** remove */
    public void m_128473_(String key) { values.remove(key); }
    /** isEmpty */
    public boolean m_128456_() { return values.isEmpty(); }

    /** copy */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
