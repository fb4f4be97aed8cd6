// Stand-in for the host mod's BlockDestroyAllDirectionProcedure: the blast around a place; the flat world has
// no blocks to break, so it records each blast with the entity's BlockRange, BlockDamage and knockback.
package net.mcreator.jujutsucraft.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BlockDestroyAllDirectionProcedure {
    public record Blast(double x, double y, double z, Entity entity, double range, double damage, double knockback) {
    }

    public static final List<Blast> BLASTS = new ArrayList<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        BLASTS.add(new Blast(x, y, z, entity, entity.getPersistentData().m_128459_("BlockRange"),
                entity.getPersistentData().m_128459_("BlockDamage"), entity.getPersistentData().m_128459_("knockback")));
    }
}
