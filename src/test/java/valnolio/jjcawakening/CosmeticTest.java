/*
 * Drives the Sukuna marking mode end to end on the shared test server: config file, key-opened
 * menu, client-to-server update, server-to-client sync, and the client handler. Each test may
 * rewrite config/jjcawaken-client.toml and reload Config.CLIENT_SPEC from it. keepConfig and
 * restoreConfig bracket every test so the file and the loaded values go back to what the run
 * started with. Players join and leave inside each test, so no client outlives it.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;

import valnolio.jjcawakening.client.gui.CosmeticsScreen;
import valnolio.jjcawakening.network.ClientPacketHandler;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncCosmeticS2CPacket;

class CosmeticTest {
    private static final String MODE = "SukunaCosmeticMode";
    private static final Path FILE = Path.of("config", "jjcawaken-client.toml");
    private final IntegratedServer server = Host.SERVER;
    /**
     * Holds the file text from before the test, or null when no file existed then.
     */
    private String saved;

    /** Each test starts from the config file it writes; the file the run began with is put back after. */
    @BeforeEach
    void keepConfig() throws Exception {
        saved = Files.exists(FILE) ? Files.readString(FILE) : null;
        // With the file gone, config(null) loads from a missing file, and the tests expect mode 0
        // from that.
        Files.deleteIfExists(FILE);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        if (saved == null) Files.deleteIfExists(FILE);
        else Files.writeString(FILE, saved);
        // Reloading after the restore makes the Config values match the restored file for the next
        // test.
        Config.CLIENT_SPEC.load(FILE);
    }

    /**
     * A null text writes nothing and only reloads, so whatever is at FILE at that moment decides
     * the values.
     */
    private static void config(String text) throws Exception {
        if (text != null) Files.writeString(FILE, text);
        Config.CLIENT_SPEC.load(FILE);
    }

    private static int mode(Entity entity) {
        return entity.getPersistentData().m_128451_(MODE);
    }

    @Test
    void menuFlipsTheMarkingsSavesTheConfigAndSyncsTheServer() throws Exception {
        config(null);
        IntegratedServer.Client client = server.join("cosmetic-menu");
        CompoundTag serverTag = client.player.getPersistentData();
        // Right after the join, the key already exists on the server and on the client copy,
        // before any menu use.
        assertTrue(serverTag.m_128441_(MODE));
        assertEquals(0, mode(client.player));
        assertTrue(client.localPlayer().getPersistentData().m_128441_(MODE));

        // Pressing key 86 must open a CosmeticsScreen whose only widgets are the markings button
        // and Close.
        server.press(client, 86);
        CosmeticsScreen screen = assertInstanceOf(CosmeticsScreen.class, client.minecraft.f_91080_);
        assertEquals("Sukuna Cosmetic Configuration", screen.m_96636_().getString());
        assertEquals(List.of("Sukuna Markings: Face Only", "Close"),
                screen.m_6702_().stream().map(w -> w.m_6035_().getString()).toList());

        // The button label shows the current mode, Face Only for 0 and Full Body for 1. The first
        // pass clicks Face Only and expects 1; the second clicks Full Body and expects 0.
        for (int expected : new int[] {1, 0}) {
            server.click(client, "Sukuna Markings: " + (expected == 1 ? "Face Only" : "Full Body"));
            assertEquals("Sukuna Markings: " + (expected == 1 ? "Full Body" : "Face Only"),
                    screen.m_6702_().get(0).m_6035_().getString());
            String file = Files.readString(FILE);
            // If the key line is missing, indexOf gives -1 and the header's index is not below it,
            // so the assert fails.
            assertTrue(file.indexOf("[cosmetics]") < file.indexOf("sukunaMarkingMode = " + expected), file);
            // One click must reach three places: the server's top-level tag, the server's
            // PlayerPersisted tag and the client's own player.
            assertEquals(expected, mode(client.player));
            assertEquals(expected, serverTag.m_128469_("PlayerPersisted").m_128451_(MODE));
            assertEquals(expected, mode(client.localPlayer()));
        }

        server.click(client, "Close");
        assertNull(client.minecraft.f_91080_);
        server.leave(client);
    }

    @Test
    void modeFollowsThePlayerAcrossJoinsDeathDimensionsAndRejoins() throws Exception {
        config("[cosmetics]\nsukunaMarkingMode = 1\n");
        IntegratedServer.Client first = server.join("cosmetic-first");
        assertEquals(1, mode(first.player));
        assertEquals(1, mode(first.localPlayer()));

        IntegratedServer.Client second = server.join("cosmetic-second");
        // The second client's copy of the first player must carry the mode, so the sync reaches
        // watchers and not only the player.
        assertEquals(1, mode(second.copyOf(first.player)));

        server.respawn(first);
        assertEquals(1, mode(first.player));
        assertEquals(1, mode(first.localPlayer()));
        assertEquals(1, mode(second.copyOf(first.player)));

        // The key is removed on the client first, so the 1 seen after the dimension change can
        // only come from a fresh sync.
        first.localPlayer().getPersistentData().m_128473_(MODE);
        server.changeDimension(first, IntegratedServer.NETHER);
        assertEquals(1, mode(first.localPlayer()));
        server.changeDimension(first, IntegratedServer.OVERWORLD);

        // The server keeps 0 while the config says 1: the rejoining client pushes its 1.
        first.player.getPersistentData().m_128405_(MODE, 0);
        // Removing PlayerPersisted as well leaves the server with no stored 1 anywhere before the
        // rejoin.
        first.player.getPersistentData().m_128473_("PlayerPersisted");
        first = server.rejoin(first);
        assertEquals(1, mode(first.player));

        // A stored 0 on the client wins over the config's 1 when the screen opens.
        first.localPlayer().getPersistentData().m_128405_(MODE, 0);
        server.press(first, 86);
        // The label Face Only means mode 0 was used although the config says 1.
        assertEquals("Sukuna Markings: Face Only", first.minecraft.f_91080_.m_6702_().get(0).m_6035_().getString());
        server.click(first, "Close");
        server.leave(first);
        server.leave(second);
    }

    @Test
    void configOutOfRangeGoesToTheNearestBoundAndTheWrongTypeToTheDefault() throws Exception {
        // 5 lies above the top of the allowed range and reads back as 1. The quoted string is not
        // an int, so the default 0 is read.
        config("[cosmetics]\nsukunaMarkingMode = 5\n");
        assertEquals(1, Config.SUKUNA_MARKING_MODE.get());
        config("[cosmetics]\nsukunaMarkingMode = \"full\"\n");
        assertEquals(0, Config.SUKUNA_MARKING_MODE.get());
    }

    @Test
    void zeroFallsBackToPlayerPersistedOnSyncAndClone() throws Exception {
        config(null);
        IntegratedServer.Client client = server.join("cosmetic-fallback");
        CompoundTag tag = client.player.getPersistentData();
        // The top-level key holds 0 and PlayerPersisted holds 1, the case where the 0 must give
        // way.
        CompoundTag persisted = new CompoundTag();
        persisted.m_128405_(MODE, 1);
        tag.m_128365_("PlayerPersisted", persisted);
        tag.m_128405_(MODE, 0);
        NetworkPacket.sendToPlayer(SyncCosmeticS2CPacket.createForEntity(client.player), client.player);
        // The synced value is 1 although the top-level key is 0.
        assertEquals(1, mode(client.localPlayer()));

        server.respawn(client);
        // After the respawn, both server locations hold 1.
        assertEquals(1, mode(client.player));
        assertEquals(1, client.player.getPersistentData().m_128469_("PlayerPersisted").m_128451_(MODE));
        server.leave(client);
    }

    @Test
    void clientHandlerShakesOnceAndRemovesEndedAnimationKeys() throws Exception {
        config(null);
        IntegratedServer.Client client = server.join("cosmetic-handler");
        int id = client.player.m_19879_();
        CompoundTag tag = client.localPlayer().getPersistentData();
        // The shake list is global, so counts are measured from this baseline.
        int before = ScreenshakeHandler.INSTANCES.size();
        server.inClient(client, () -> {
            // Three calls with the same true flag add a single shake. The fifth argument of the
            // last call, 5, is what SukunaMatTicks ends on.
            ClientPacketHandler.handleSyncCosmetic(id, 0, false, true, 0, 40, -1, 40);
            ClientPacketHandler.handleSyncCosmetic(id, 0, false, true, 0, 40, -1, 40);
            ClientPacketHandler.handleSyncCosmetic(id, 0, false, true, 5, 40, -1, 40);
        });
        assertEquals(before + 1, ScreenshakeHandler.INSTANCES.size());
        assertEquals(5, tag.m_128451_("SukunaMatTicks"));
        assertTrue(tag.m_128441_("FlagSukuna"));
        // With the flag false and -1 in fifth place, the three keys are removed, and the 0 in
        // seventh place lands in SukunaDisTicks.
        server.inClient(client, () -> ClientPacketHandler.handleSyncCosmetic(id, 0, false, false, -1, 40, 0, 40));
        assertFalse(tag.m_128441_("SukunaMatTicks") || tag.m_128441_("SukunaMaxMatTicks") || tag.m_128441_("FlagSukuna"));
        assertEquals(0, tag.m_128451_("SukunaDisTicks"));
        assertEquals(before + 2, ScreenshakeHandler.INSTANCES.size());
        // Removes the two shakes added here, so later tests counting from a baseline are
        // unaffected.
        ScreenshakeHandler.INSTANCES.subList(before, before + 2).clear();
        server.leave(client);
    }
}
