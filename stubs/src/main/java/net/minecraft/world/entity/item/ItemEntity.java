// Stand-in for Minecraft's ItemEntity: a dropped stack; a fake one (the give command's pickup animation)
// goes away on its next tick.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = new EntityType<>(ItemEntity::new, 0.25F, 0.25F);
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private boolean fake;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    /** getItem, setItem */
    public ItemStack m_32055_() { return f_19804_.m_135370_(DATA_ITEM); }
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM, stack); }
    /** makeFakeItem */
    public void m_32067_() { fake = true; }

    @Override
    protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_); }
    @Override
    protected void m_7378_(CompoundTag tag) { m_32045_(ItemStack.m_41712_(tag.m_128469_("Item"))); }
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag())); }
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (fake && !m_9236_().m_5776_()) {
            m_146870_();
            return;
        }
        // Only gravity and the floor apply, with no friction, merging, pickup delay or despawn
        // when the lifespan runs out, as the game has.
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
    }
}
