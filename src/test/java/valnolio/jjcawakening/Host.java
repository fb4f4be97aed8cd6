package valnolio.jjcawakening;

import net.minecraft.client.server.IntegratedServer;

/**
 * The stand-in host, booted once for all tests of the run, as the game boots once.
 */
public final class Host {
    public static final IntegratedServer SERVER = IntegratedServer.boot();

    private Host() {
    }
}
