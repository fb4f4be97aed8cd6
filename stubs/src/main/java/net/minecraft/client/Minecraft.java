// Stand-in for Minecraft's client (Minecraft): the client's level, player, screen, key mappings and render
// dispatchers. The host makes one per joined player and makes it current while that client runs.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;
    /** ON_OSX */
    public static final boolean f_91002_ = false;

    /** level, player, font, screen */
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static final ParticleEngine PARTICLE_ENGINE = new ParticleEngine();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, false);
    public float partialTick;
    public boolean paused;

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    public static void setInstance(Minecraft minecraft) {
        instance = minecraft;
    }

    /** setScreen: a new screen is initialised at the window's GUI size */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    /** isPaused */
    public boolean m_91104_() { return paused; }
    /** getFrameTime */
    public float m_91296_() { return partialTick; }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }
    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainRenderTarget; }
    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() { return new BlockEntityRenderDispatcher(); }
    /** getEntityModels */
    public EntityModelSet m_167973_() { return new EntityModelSet(); }
}
