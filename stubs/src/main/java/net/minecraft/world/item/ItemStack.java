// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() { return item; }
    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }
    /** getCount, setCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    /** hasTag, getTag, getOrCreateTag, setTag */
    public boolean m_41782_() { return !m_41619_() && tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Count is written as an int, where the game saves it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: a stack from its saved form */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + (m_41619_() ? "air" : ForgeRegistries.ITEMS.getKey(item)) + (tag == null ? "" : " " + tag);
    }
}
