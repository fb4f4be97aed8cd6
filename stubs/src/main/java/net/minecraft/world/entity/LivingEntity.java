// Stand-in for Minecraft's LivingEntity: health, death, equipment and effects, posting Forge's living
// tick and effect events where the game does.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.network.NetworkHooks;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20;
    private float yHeadRot;

    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** deathTime */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() { }
    @Override
    protected void m_7378_(CompoundTag tag) { health = tag.m_128457_("Health"); }
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }
    /** getHealth, setHealth, getMaxHealth */
    public float m_21223_() { return health; }
    public void m_21153_(float v) { health = Math.max(0, Math.min(m_21233_(), v)); }
    /**
     * Max health is fixed at 20, where the game reads it from the max health attribute.
     */
    public float m_21233_() { return 20; }
    @Override
    public float m_6080_() { return yHeadRot; }
    @Override
    public void m_5616_(float v) { yHeadRot = v; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /** getMainHandItem, getOffhandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** hasEffect, getEffect, getActiveEffectsMap */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }

    /** addEffect: posts MobEffectEvent.Added with the instance it replaces */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        // This always replaces any old instance and returns true. The game first checks whether
        // the effect can apply and merges a new instance into an existing one.
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, null));
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    /** removeEffect: posts MobEffectEvent.Remove */
    public boolean m_21195_(MobEffect effect) {
        if (!effects.containsKey(effect)) return false;
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect));
        effects.remove(effect);
        return true;
    }

    /** hurt */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armour, invulnerability frames or Forge hurt events apply, so the amount comes
        // straight off health.
        if (!m_6084_() || m_6673_(source)) return false;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** die */
    public void m_6667_(DamageSource source) { }

    /** tick: Forge's living tick first, then the entity tick, effects (server), death and falling */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (!m_9236_().m_5776_()) {
            for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
                if (!instance.tickDown()) {
                    MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                    effects.remove(instance.m_19544_());
                }
            }
        }
        if (health <= 0 && ++f_20919_ >= 20 && !m_9236_().m_5776_()) m_142687_(RemovalReason.KILLED);
        if (!m_20096_()) m_20256_(m_20184_().m_82520_(0, -0.08, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(new Vec3(m_20184_().f_82479_ * 0.6, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * 0.6));
    }
}
