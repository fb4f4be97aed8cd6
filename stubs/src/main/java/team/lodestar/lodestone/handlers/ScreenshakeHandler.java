// Stand-in for Lodestone's ScreenshakeHandler: keeps the active screenshakes.
package team.lodestar.lodestone.handlers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class ScreenshakeHandler {
    public static final List<PositionedScreenshakeInstance> INSTANCES = new ArrayList<>();

    public static void addScreenshake(PositionedScreenshakeInstance instance) {
        INSTANCES.add(instance);
    }

    /** The host calls this once per client tick; finished shakes are dropped. */
    public static void clientTick() {
        INSTANCES.removeIf(PositionedScreenshakeInstance::tick);
    }

    /** The summed strength of every active shake felt by a camera at the given place. */
    public static float getIntensity(Vec3 camera) {
        float sum = 0;
        for (PositionedScreenshakeInstance instance : INSTANCES) sum += instance.getIntensity(camera);
        return sum;
    }
}
