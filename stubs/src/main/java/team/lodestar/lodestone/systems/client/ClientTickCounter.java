// Stand-in for Lodestone's ClientTickCounter: client ticks plus the frame's partial tick.
package team.lodestar.lodestone.systems.client;

public class ClientTickCounter {
    public static int ticksInGame;
    public static float partialTicks;

    /** The host calls this once per client tick. */
    public static void clientTick() {
        ticksInGame++;
    }

    /** The host calls this once per frame with the frame's partial tick. */
    public static void renderTick(float partialTick) {
        partialTicks = partialTick;
    }

    public static float getTotal() {
        return ticksInGame + partialTicks;
    }
}
