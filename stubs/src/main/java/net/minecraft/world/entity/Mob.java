// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** finalizeSpawn */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        // Returns the data unchanged and skips the game's follow-range and handedness setup.
        return data;
    }
}
