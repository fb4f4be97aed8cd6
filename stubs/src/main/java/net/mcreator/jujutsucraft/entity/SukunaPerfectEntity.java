// Stand-in for the host mod's SukunaPerfectEntity: a Sukuna mob whose death runs SukunaEntityDiesProcedure.
package net.mcreator.jujutsucraft.entity;

import net.mcreator.jujutsucraft.procedures.SukunaEntityDiesProcedure;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SukunaPerfectEntity extends HostGeoMob {
    public SukunaPerfectEntity(EntityType<SukunaPerfectEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        SukunaEntityDiesProcedure.execute(m_9236_(), this, source.m_7639_());
    }
}
