// Stand-in for Minecraft's DamageSource: a damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }

    /** getEntity */
    public Entity m_7639_() {
        return causingEntity;
    }
}
