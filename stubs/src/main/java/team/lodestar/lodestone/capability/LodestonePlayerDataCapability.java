// Stand-in for Lodestone's LodestonePlayerDataCapability: per-player data, here whether the player
// holds the use button (the host sets it).
package team.lodestar.lodestone.capability;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class LodestonePlayerDataCapability {
    private static final Map<Player, LodestonePlayerDataCapability> DATA = new WeakHashMap<>();
    public boolean rightClickHeld;

    public static LazyOptional<LodestonePlayerDataCapability> getCapabilityOptional(Player player) {
        return LazyOptional.of(() -> DATA.computeIfAbsent(player, p -> new LodestonePlayerDataCapability()));
    }
}
