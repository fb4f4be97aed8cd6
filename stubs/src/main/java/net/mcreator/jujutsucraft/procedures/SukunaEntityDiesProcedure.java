// Stand-in for the host mod's SukunaEntityDiesProcedure: its own death handling, which records each death it handles.
package net.mcreator.jujutsucraft.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SukunaEntityDiesProcedure {
    public static final List<Entity> HANDLED = new ArrayList<>();

    public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
        if (entity == null) return;
        HANDLED.add(entity);
    }
}
