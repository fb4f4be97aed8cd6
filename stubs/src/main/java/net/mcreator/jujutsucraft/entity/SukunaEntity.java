// Stand-in for the host mod's SukunaEntity: a Sukuna mob whose death runs SukunaEntityDiesProcedure.
package net.mcreator.jujutsucraft.entity;

import net.mcreator.jujutsucraft.procedures.SukunaEntityDiesProcedure;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SukunaEntity extends HostGeoMob {
    public SukunaEntity(EntityType<SukunaEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        SukunaEntityDiesProcedure.execute(m_9236_(), this, source.m_7639_());
    }
}
