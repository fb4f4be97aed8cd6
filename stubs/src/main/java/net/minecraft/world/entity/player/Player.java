// Stand-in for Minecraft's Player: an inventory whose selected slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else super.m_8061_(slot, stack);
    }

    /** drop: throws the stack ahead from the eyes as an item entity */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), stack);
        double yaw = Math.toRadians(m_146908_());
        item.m_20256_(new net.minecraft.world.phys.Vec3(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3));
        m_9236_().m_7967_(item);
        return item;
    }

    /** tick: then the inventory's items get their inventory tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack stack = inventory.f_35974_.get(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, i, i == inventory.f_35977_);
        }
    }

    /** displayClientMessage */
    public abstract void m_5661_(Component message, boolean actionBar);

    /** take: the pickup animation of an item entity */
    public void m_7938_(Entity entity, int count) {
    }
}
