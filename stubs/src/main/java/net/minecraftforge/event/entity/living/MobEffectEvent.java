// Stand-in for Forge's MobEffectEvent: an effect added, removed or run out.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    public static class Added extends MobEffectEvent {
        private final MobEffectInstance oldEffectInstance;

        public Added(LivingEntity entity, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
            // The source entity is dropped; Forge keeps it for getEffectSource.
            super(entity, newEffectInstance);
            this.oldEffectInstance = oldEffectInstance;
        }

        public MobEffectInstance getOldEffectInstance() {
            return oldEffectInstance;
        }
    }

    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;

        public Remove(LivingEntity entity, MobEffect effect) {
            super(entity, entity.m_21124_(effect));
            this.effect = effect;
        }

        public MobEffect getEffect() {
            return effect;
        }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance instance) {
            super(entity, instance);
        }
    }
}
