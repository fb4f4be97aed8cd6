// Stand-in for Minecraft's integrated server together with its clients: one JVM holds the server's levels
// and a client (a Minecraft, its ClientLevel and LocalPlayer) per joined player. Entities added on the
// server reach the clients as copies with the same id; positions, rotations, motion, synched data, health,
// effects and equipment follow each tick; persistent data does not. Forge events are posted where the game
// posts them. Each host action is one call, for the start, the tests and anyone driving the game.
package net.minecraft.client.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import team.lodestar.lodestone.capability.LodestonePlayerDataCapability;
import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.client.ClientTickCounter;

public class IntegratedServer {
    public static final ResourceLocation OVERWORLD = new ResourceLocation("overworld");
    public static final ResourceLocation NETHER = new ResourceLocation("the_nether");
    public static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    public static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.f_268738_));
    private static final int FULL_BRIGHT = 0xF000F0;

    public final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    public final List<Client> clients = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    /** A joined player's client and the server player it plays. */
    public static class Client {
        public final Minecraft minecraft = new Minecraft();
        public ServerPlayer player;
        public Entity using;
        public int useTicks;
        public final List<SimpleSoundInstance> sounds = new ArrayList<>();

        public LocalPlayer localPlayer() {
            return minecraft.f_91074_;
        }

        public ClientLevel level() {
            return minecraft.f_91073_;
        }

        /** The client's copy of a server entity, or null. */
        @SuppressWarnings("unchecked")
        public <T extends Entity> T copyOf(Entity serverEntity) {
            return (T) minecraft.f_91073_.m_6815_(serverEntity.m_19879_());
        }
    }

    /** What one frame showed: the draws by render type, the immediate draws, the GUI draws and the camera angles. */
    public record Frame(List<MultiBufferSource.BufferSource.Batch> batches, List<BufferUploader.Draw> draws, List<GuiGraphics.Draw> gui,
                        float yaw, float pitch, float roll) {
    }

    /** Boot: loads the mods (mixins apply as classes load), then makes the levels. */
    public static IntegratedServer boot() {
        ModLoader.load();
        IntegratedServer server = new IntegratedServer();
        for (ResourceLocation dimension : List.of(OVERWORLD, NETHER)) {
            server.levels.put(dimension, new ServerLevel(dimension) {
                @Override
                public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
                    super.m_6263_(except, x, y, z, sound, source, volume, pitch);
                    server.hear(this, except, new SimpleSoundInstance(sound.m_11660_(), x, y, z, volume, pitch));
                }

                @Override
                public void m_7605_(Entity entity, byte id) {
                    server.clients.stream().filter(c -> c.player.m_9236_() == this && c.copyOf(entity) != null)
                            .forEach(c -> server.inClient(c, () -> c.copyOf(entity).m_7822_(id)));
                }
            });
        }
        // Every other player in the entity's level tracks it here, however far away; the game
        // tracks only within view distance.
        PacketDistributor.trackers = entity -> server.clients.stream().map(c -> c.player)
                .filter(p -> p != entity && p.m_9236_() == entity.m_9236_()).toList();
        SimpleChannel.clientOf = player -> server.clients.stream().filter(c -> c.player == player).map(c -> c.minecraft).findFirst().orElse(null);
        SimpleChannel.serverPlayerOf = mc -> server.clients.stream().filter(c -> c.minecraft == mc).map(c -> c.player).findFirst().orElse(null);
        return server;
    }

    public ServerLevel overworld() {
        return levels.get(OVERWORLD);
    }

    /** Runs client code with that client current, as its own game thread would. */
    public void inClient(Client client, Runnable work) {
        Minecraft.setInstance(client.minecraft);
        work.run();
    }

    public Client join(String name) {
        return join(UUID.nameUUIDFromBytes(name.getBytes()));
    }

    /** A player joins: the server adds it (restoring what it saved when it left), then its client logs in. */
    public Client join(UUID uuid) {
        Client client = new Client();
        ServerPlayer player = newServerPlayer(overworld(), uuid);
        CompoundTag saved = savedPlayers.remove(uuid);
        if (saved != null) player.m_20258_(saved);
        overworld().m_7967_(player);
        client.player = player;
        client.minecraft.f_91073_ = new ClientLevel(OVERWORLD);
        client.level().gameTime = overworld().gameTime;
        client.minecraft.f_91074_ = newLocalPlayer(client, player);
        clients.add(client);
        // The client handles the login packet, sent before the server posts PlayerLoggedInEvent, first.
        inClient(client, () -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client.localPlayer())));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        sync();
        return client;
    }

    /** The player leaves; the server keeps its saved data for its next join. */
    public void leave(Client client) {
        // Saved data lives only in memory here, where the game writes it to the player's data file
        // on disk.
        savedPlayers.put(client.player.m_20148_(), client.player.m_20240_(new CompoundTag()));
        client.player.m_9236_().removeEntity(client.player);
        clients.remove(client);
        sync();
    }

    public Client rejoin(Client client) {
        leave(client);
        return join(client.player.m_20148_());
    }

    /** After death: a new server player is cloned from the old one, and the client gets a new local player. */
    public Client respawn(Client client) {
        ServerPlayer old = client.player;
        ServerPlayer player = newServerPlayer(old.m_9236_() instanceof ServerLevel l ? l : overworld(), old.m_20148_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        old.m_142687_(Entity.RemovalReason.KILLED);
        old.m_9236_().removeEntity(old);
        player.m_9236_().m_7967_(player);
        client.player = player;
        client.level().removeEntity(client.localPlayer());
        client.minecraft.f_91074_ = newLocalPlayer(client, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        sync();
        return client;
    }

    public void changeDimension(Client client, ResourceLocation dimension) {
        ServerPlayer player = client.player;
        ResourceLocation from = player.m_9236_() instanceof ServerLevel l ? l.dimension : OVERWORLD;
        player.m_9236_().removeEntity(player);
        levels.get(dimension).m_7967_(player);
        client.minecraft.f_91073_ = new ClientLevel(dimension);
        // The same local player moves into the new client level; the game builds a new LocalPlayer
        // when the dimension changes.
        client.level().m_7967_(client.localPlayer());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
        sync();
    }

    private ServerPlayer newServerPlayer(ServerLevel level, UUID uuid) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_20084_(uuid);
        player.messages = (message, actionBar) -> clients.stream().filter(c -> c.player == player)
                .forEach(c -> c.localPlayer().m_5661_(message, actionBar));
        return player;
    }

    private LocalPlayer newLocalPlayer(Client client, ServerPlayer player) {
        LocalPlayer local = new LocalPlayer(client.level());
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        client.level().m_7967_(local);
        return local;
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(overworld());
        entity.m_7678_(x, y, z, 0, 0);
        overworld().m_7967_(entity);
        sync();
        return entity;
    }

    public void teleport(Client client, double x, double y, double z) {
        client.player.m_6034_(x, y, z);
        sync();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** One game tick: the server ticks its levels, the clients get the changes, then each client ticks. */
    public void tick() {
        for (Client client : clients) {
            if (client.using != null && client.useTicks++ % 4 == 0) {
                LodestonePlayerDataCapability.getCapabilityOptional(client.player).orElse(null).rightClickHeld = true;
                client.using.m_6096_(client.player, InteractionHand.MAIN_HAND);
            }
        }
        for (ServerLevel level : levels.values()) {
            level.gameTime++;
            for (Entity entity : level.entities()) {
                if (!entity.m_213877_()) entity.m_8119_();
                if (entity.m_213877_()) level.removeEntity(entity);
            }
        }
        sync();
        for (Client client : clients) {
            inClient(client, () -> {
                ClientLevel level = client.level();
                level.gameTime = client.player.m_9236_().m_46467_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                // Client copies tick but are put back where they were, so only sync moves them;
                // the game's client instead moves entities by interpolating toward server updates.
                for (Entity entity : level.entities()) {
                    double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
                    entity.m_8119_();
                    entity.m_6034_(x, y, z);
                }
                ClientTickCounter.clientTick();
                ScreenshakeHandler.clientTick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            });
        }
    }

    /** Brings each client's level in step with its player's server level. */
    public void sync() {
        for (Client client : clients) {
            ClientLevel level = client.level();
            var serverLevel = client.player.m_9236_();
            for (Entity copy : level.entities()) {
                Entity original = serverLevel.m_6815_(copy.m_19879_());
                if (original == null || original.m_213877_()) level.removeEntity(copy);
            }
            for (Entity original : serverLevel.entities()) {
                if (original.m_213877_()) continue;
                Entity copy = level.m_6815_(original.m_19879_());
                boolean fresh = copy == null;
                if (fresh) {
                    // Only players and entities whose add packet is Forge's SpawnEntity get a
                    // client copy; other entities are skipped, whereas the game spawns them from
                    // the vanilla add-entity packet.
                    copy = original instanceof Player ? new AbstractClientPlayer(level)
                            : original.m_5654_() instanceof NetworkHooks.SpawnEntity s ? s.entity().m_6095_().m_20615_(level) : null;
                    if (copy == null) continue;
                    copy.m_20234_(original.m_19879_());
                    copy.m_20084_(original.m_20148_());
                    copy.m_7678_(original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_146908_(), original.m_146909_());
                    level.m_7967_(copy);
                }
                copyState(original, copy);
                if (fresh && original != client.player) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(client.player, original));
                }
            }
        }
    }

    private static void copyState(Entity from, Entity to) {
        to.f_19854_ = to.m_20185_();
        to.f_19855_ = to.m_20186_();
        to.f_19856_ = to.m_20189_();
        to.f_19859_ = to.m_146908_();
        to.f_19860_ = to.m_146909_();
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_20256_(from.m_20184_());
        to.m_6853_(from.m_20096_());
        to.f_19789_ = from.f_19789_;
        from.m_20088_().copyTo(to.m_20088_());
        if (from instanceof LivingEntity l && to instanceof LivingEntity c) {
            c.f_20884_ = c.f_20883_;
            c.f_20883_ = l.f_20883_;
            c.m_5616_(l.m_6080_());
            c.m_21153_(l.m_21223_());
            c.m_21221_().clear();
            l.m_21221_().forEach((effect, i) -> c.m_21221_().put(effect,
                    new MobEffectInstance(effect, i.m_19557_(), i.m_19564_(), i.m_19571_(), i.m_19572_())));
            for (EquipmentSlot slot : EquipmentSlot.values()) c.m_8061_(slot, l.m_6844_(slot).m_41777_());
        }
        if (from instanceof Player p && to instanceof Player c) {
            // Every player copy gets the full inventory; the game sends other players only their
            // worn and held equipment.
            for (int i = 0; i < p.m_150109_().f_35974_.size(); i++) c.m_150109_().f_35974_.set(i, p.m_150109_().f_35974_.get(i).m_41777_());
        }
    }

    /** A frame on a client: render tick, camera angles, every entity and the hands, then the GUI. */
    public Frame frame(Client client, float partialTick) {
        Frame[] frame = new Frame[1];
        inClient(client, () -> {
            Minecraft mc = client.minecraft;
            mc.partialTick = partialTick;
            ClientTickCounter.renderTick(partialTick);
            BufferUploader.DRAWS.clear();
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
            LocalPlayer player = client.localPlayer();
            // Angles start from the player's current yaw and pitch; the game's camera interpolates
            // them by partialTick first.
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(player.m_146908_(), player.m_146909_(), 0);
            MinecraftForge.EVENT_BUS.post(angles);
            MultiBufferSource.BufferSource buffers = mc.m_91269_().bufferSource = new MultiBufferSource.BufferSource();
            var eye = player.m_20299_(partialTick);
            for (Entity entity : client.level().entities()) {
                EntityRenderer<? super Entity> renderer = mc.m_91290_().m_114382_(entity);
                if (renderer == null) continue;
                PoseStack poseStack = new PoseStack();
                poseStack.m_85837_(Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - eye.f_82479_,
                        Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - eye.f_82480_,
                        Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - eye.f_82481_);
                // Every entity is lit at full brightness here, where the game uses the light level
                // at the entity.
                renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, FULL_BRIGHT);
            }
            mc.itemInHandRenderer.m_109314_(partialTick, new PoseStack(), buffers, player, FULL_BRIGHT);
            buffers.m_109911_();
            // The GUI is always 427 by 240 here, where the game uses the window's scaled size.
            GuiGraphics graphics = new GuiGraphics(427, 240);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
            // The open screen is drawn with the mouse always at 0,0.
            if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
            frame[0] = new Frame(buffers.batches, List.copyOf(BufferUploader.DRAWS), graphics.draws, angles.getYaw(), angles.getPitch(), angles.getRoll());
        });
        return frame[0];
    }

    /** A key press on a client, handled by that client's next tick, which runs at once. */
    public void press(Client client, int keyCode) {
        // Every key mapping with this code is clicked, whichever client is named, and only the
        // tick events follow; entities and levels do not tick as in a real client tick.
        Minecraft.KEY_MAPPINGS.stream().filter(k -> k.keyCode == keyCode).forEach(k -> k.click());
        inClient(client, () -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    /** Clicks the widget of the open screen whose label reads as given. */
    public void click(Client client, String label) {
        inClient(client, () -> {
            AbstractWidget widget = client.minecraft.f_91080_.m_6702_().stream()
                    .filter(w -> w.m_6035_().getString().equals(label)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No widget labelled " + label));
            widget.m_5716_(widget.x + 1, widget.y + 1);
        });
    }

    /** Holds use on a server entity: the game interacts again every 4 ticks while it is held. */
    public void startUsing(Client client, Entity target) {
        client.using = target;
        client.useTicks = 0;
    }

    public void stopUsing(Client client) {
        client.using = null;
        LodestonePlayerDataCapability.getCapabilityOptional(client.player).orElse(null).rightClickHeld = false;
    }

    /** Drops the stack in the selected slot, as the drop key does. */
    public void dropSelected(Client client) {
        var inventory = client.player.m_150109_();
        ItemStack stack = inventory.m_36056_();
        // The whole stack leaves the slot, as when the drop key is pressed with control held; a
        // plain press drops one item.
        inventory.f_35974_.set(inventory.f_35977_, ItemStack.f_41583_);
        client.player.m_36176_(stack, true);
        sync();
    }

    public void give(Client client, Item item, int count) {
        GiveCommand.giveItem(client.player, item, count);
        sync();
    }

    public void addEffect(LivingEntity entity, MobEffect effect, int duration) {
        entity.m_7292_(new MobEffectInstance(effect, duration, 0));
        sync();
    }

    public void removeEffect(LivingEntity entity, MobEffect effect) {
        entity.m_21195_(effect);
        sync();
    }

    public boolean hurt(Entity entity, DamageType type, Entity attacker, float amount) {
        boolean hurt = entity.m_6469_(new DamageSource(type, attacker), amount);
        sync();
        return hurt;
    }

    public void kill(LivingEntity entity, Entity attacker) {
        hurt(entity, attacker == null ? GENERIC_KILL : PLAYER_ATTACK, attacker, Float.MAX_VALUE);
    }

    /** Plays a sound in a level; each client in it hears it (PlaySoundEvent). */
    public void playSound(ServerLevel level, double x, double y, double z, SoundEvent sound) {
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, 1, 1);
    }

    private void hear(ServerLevel level, Player except, SimpleSoundInstance sound) {
        for (Client client : clients) {
            if (client.player.m_9236_() != level || client.player == except) continue;
            inClient(client, () -> {
                client.sounds.add(sound);
                MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(sound));
            });
        }
    }

    /** Saves an entity and loads the save into a new entity of its type. */
    public Entity saveAndLoad(Entity entity) {
        CompoundTag tag = entity.m_20240_(new CompoundTag());
        Entity loaded = entity.m_6095_().m_20615_(entity.m_9236_());
        loaded.m_20258_(tag);
        return loaded;
    }
}
