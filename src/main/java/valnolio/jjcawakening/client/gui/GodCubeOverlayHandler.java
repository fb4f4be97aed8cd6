/*
 * Drives a client effect near GodCubeEntity instances. renderOverlay finds the nearest matching
 * cube within 8 blocks of the local player's eyes, turns its distance into a target strength and
 * eases the shared currentAlpha toward it. It then redraws a copy of the screen through a
 * distortion shader and layers a violet dim, edge gradients and pulsing text, all scaled by
 * currentAlpha. handleCameraNystagmus reads the same value to add oscillating yaw, pitch and roll,
 * so the shake follows the latest overlay pass.
 */
package valnolio.jjcawakening.client.gui;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL30;

import valnolio.jjcawakening.entity.GodCubeEntity;

import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.client.ClientTickCounter;
import team.lodestar.lodestone.systems.easing.Easing;

public class GodCubeOverlayHandler {
    /**
     * Written only by renderOverlay; the camera handler reads whatever value the last overlay pass
     * left.
     */
    private static float currentAlpha = 0.0f;
    private static final float MAX_DISTANCE = 8.0f;

    public static float getProximityAlpha() {
        return currentAlpha;
    }

    public static void handleCameraNystagmus(ViewportEvent.ComputeCameraAngles event) {
        if (currentAlpha <= 0.01f) return;

        float time = ClientTickCounter.getTotal() * 0.75f;

        float fastYaw = Mth.m_14031_(time * 4.2f) * 0.7f + Mth.m_14031_(time * 8.6f) * 0.35f;
        // The modulo wraps time*2.5 into 0..π before squaring, so within each cycle the sine
        // argument sweeps 0..π² and then snaps back to 0.
        float jerkYaw = (float) Math.sin(Math.pow((time * 2.5f) % Math.PI, 2)) * 0.45f;

        // At full strength yaw moves by up to (0.7+0.35+0.45)*2.2 = 3.3, pitch by (0.4+0.25)*1.1 =
        // 0.715 and roll by 0.3*0.75 = 0.225; at alpha 0.5 each limit halves.
        float totalYawOffset = (fastYaw + jerkYaw) * currentAlpha * 2.2f;

        float fastPitch = Mth.m_14089_(time * 5.4f) * 0.4f + Mth.m_14031_(time * 9.8f) * 0.25f;
        float totalPitchOffset = fastPitch * currentAlpha * 1.1f;

        float fastRoll = Mth.m_14031_(time * 3.6f) * 0.3f;
        float totalRollOffset = fastRoll * currentAlpha * 0.75f;

        event.setYaw(event.getYaw() + totalYawOffset);
        event.setPitch(event.getPitch() + totalPitchOffset);
        event.setRoll(event.getRoll() + totalRollOffset);
    }

    private static RenderTarget screenCopyTarget;

    public static void renderOverlay(GuiGraphics graphics, float partialTicks) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // With no player or level the strength drops straight to 0 instead of fading, which also
        // stops the shake.
        if (player == null || mc.f_91073_ == null) {
            currentAlpha = 0.0f;
            return;
        }

        Vec3 eyePos = player.m_20299_(partialTicks);
        // The box corners lie up to about 13.9 blocks away, so the true 8-block radius is checked
        // later against dist.
        AABB searchBox = new AABB(
                eyePos.f_82479_ - MAX_DISTANCE, eyePos.f_82480_ - MAX_DISTANCE, eyePos.f_82481_ - MAX_DISTANCE,
                eyePos.f_82479_ + MAX_DISTANCE, eyePos.f_82480_ + MAX_DISTANCE, eyePos.f_82481_ + MAX_DISTANCE
        );

        List<GodCubeEntity> cubes = mc.f_91073_.m_6443_(GodCubeEntity.class,
                searchBox, candidate -> candidate.m_6084_() && !candidate.m_213877_()
        );

        float targetAlpha = 0.0f;

        if (!cubes.isEmpty()) {
            double closestDistSq = Double.MAX_VALUE;
            for (GodCubeEntity cube : cubes) {
                double distSq = cube.m_20275_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
                if (distSq < closestDistSq) closestDistSq = distSq;
            }
            float dist = (float) Math.sqrt(closestDistSq);

            // rawProximity is linear: 8 blocks gives 0, 4 gives 0.5 and 0 gives 1, before the
            // easing reshapes it.
            if (dist < MAX_DISTANCE) {
                float rawProximity = 1.0f - (dist / MAX_DISTANCE);
                targetAlpha = Easing.SINE_OUT.ease(rawProximity, 0, 1, 1);
            }
        }

        // currentAlpha closes 8 percent of the gap per call, e.g. from 0 toward 1 it reads 0.08,
        // then 0.1536, and it decays the same way.
        currentAlpha = Mth.m_14179_(0.08f, currentAlpha, targetAlpha);

        if (currentAlpha <= 0.01f) return;

        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        Font font = mc.f_91062_;

        RenderTarget mainRenderTarget = mc.m_91385_();
        // The old target has m_83930_ called before it is replaced, and the new one copies the
        // main target's size fields.
        if (screenCopyTarget == null ||
                screenCopyTarget.f_83915_ != mainRenderTarget.f_83915_ ||
                screenCopyTarget.f_83916_ != mainRenderTarget.f_83916_) {
            if (screenCopyTarget != null) {
                screenCopyTarget.m_83930_();
            }
            screenCopyTarget = new TextureTarget(mainRenderTarget.f_83915_, mainRenderTarget.f_83916_, false, Minecraft.f_91002_);
        }

        // Sampling a texture while drawing into its own framebuffer is undefined in OpenGL, so the
        // screen colour is blitted into the copy for the shader to read.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, mainRenderTarget.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, screenCopyTarget.f_83920_);
        GlStateManager._glBlitFrameBuffer(
                0, 0, mainRenderTarget.f_83915_, mainRenderTarget.f_83916_,
                0, 0, mainRenderTarget.f_83915_, mainRenderTarget.f_83916_,
                GL30.GL_COLOR_BUFFER_BIT, GL30.GL_NEAREST
        );

        // Rebinding the main framebuffer makes the quad and later layers land on screen, not in
        // the copy.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainRenderTarget.f_83920_);

        ShaderInstance distortShader = LodestoneShaderRegistry.DISTORTED_TEXTURE.getInstance().get();
        // If no shader instance is available, only the distortion is skipped; the dim, gradients
        // and text still draw.
        if (distortShader != null) {
            // Intensity goes from 320 at low alpha to 28 at full alpha
            float distortionIntensity = Mth.m_14179_(currentAlpha, 320.0f, 28.0f);

            // Feed the game time into the distortion
            if (distortShader.m_173348_("GameTime") != null) {
                // Each uniform is set only if the shader declares it, so a missing one is skipped
                // instead of dereferenced as null.
                distortShader.m_173348_("GameTime").m_5985_(ClientTickCounter.getTotal());
            }
            if (distortShader.m_173348_("Speed") != null) {
                distortShader.m_173348_("Speed").m_5985_(0.035f);
            }
            if (distortShader.m_173348_("TimeOffset") != null) {
                distortShader.m_173348_("TimeOffset").m_5985_(0.0f);
            }
            if (distortShader.m_173348_("Intensity") != null) {
                distortShader.m_173348_("Intensity").m_5985_(distortionIntensity);
            }
            if (distortShader.m_173348_("XFrequency") != null) {
                distortShader.m_173348_("XFrequency").m_5985_(10.0f);
            }
            if (distortShader.m_173348_("YFrequency") != null) {
                distortShader.m_173348_("YFrequency").m_5985_(14.0f);
            }
            // Sample from the entire captured buffer
            if (distortShader.m_173348_("UVCoordinates") != null) {
                distortShader.m_173348_("UVCoordinates").m_5805_(0.0f, 1.0f, 0.0f, 1.0f);
            }
            if (distortShader.m_173348_("LumiTransparency") != null) {
                distortShader.m_173348_("LumiTransparency").m_5985_(0.0f);
            }

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(false);

            RenderSystem.setShader(() -> distortShader);
            RenderSystem.setShaderTexture(0, screenCopyTarget.m_83975_());

            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
            Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();

            // The quad is fully opaque once currentAlpha passes about 0.87 (1/1.15).
            float distortAlpha = Math.min(1.0f, currentAlpha * 1.15f);
            // Sample over the whole copied screen buffer (0.0 to 1.0)
            bufferBuilder.m_252986_(matrix, 0, height, 0).m_85950_(1.0f, 1.0f, 1.0f, distortAlpha).m_7421_(0.0f, 0.0f).m_5752_();
            // V is flipped against screen y, with (0, height) at V 0 and the top edge at V 1,
            // because framebuffer textures begin at the bottom row while GUI y grows downward.
            bufferBuilder.m_252986_(matrix, width, height, 0).m_85950_(1.0f, 1.0f, 1.0f, distortAlpha).m_7421_(1.0f, 0.0f).m_5752_();
            bufferBuilder.m_252986_(matrix, width, 0, 0).m_85950_(1.0f, 1.0f, 1.0f, distortAlpha).m_7421_(1.0f, 1.0f).m_5752_();
            bufferBuilder.m_252986_(matrix, 0, 0, 0).m_85950_(1.0f, 1.0f, 1.0f, distortAlpha).m_7421_(0.0f, 1.0f).m_5752_();

            BufferUploader.m_231202_(bufferBuilder.m_231175_());

            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
        }

        // Dark violet dim and top/bottom gradients
        int baseDimAlpha = (int) (currentAlpha * 95.0f);
        // The dim alpha tops out at 95 of 255 in the high byte, e.g. currentAlpha 0.5 gives 47, so
        // the colour is 0x2F06000E.
        int dimColor = (baseDimAlpha << 24) | 0x06000E;
        graphics.m_280509_(0, 0, width, height, dimColor);

        int topGradientAlpha = (int) (currentAlpha * 140.0f);
        int gradientColor = (topGradientAlpha << 24) | 0x140024;
        graphics.m_280024_(0, 0, width, height / 3, gradientColor, 0);
        graphics.m_280024_(0, height - (height / 3), width, height, 0, gradientColor);

        float time = ClientTickCounter.getTotal() * 0.06f;
        // pulse swings between 0.64 and 1.0, so text alpha runs from 64 to 100 percent of
        // currentAlpha*255, over about 105 counter units per cycle.
        float pulse = 0.82f + 0.18f * Mth.m_14031_(time);
        int textAlpha = (int) (currentAlpha * pulse * 255.0f);

        // Low alphas are skipped: currentAlpha 0.05 gives at most 12 and can draw, while 0.03
        // gives at most 7 and never does.
        if (textAlpha > 10) {
            Component title = Component.m_237115_("jjcawaken.god_cube.whisper.title")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);

            Component line1 = Component.m_237115_("jjcawaken.god_cube.whisper.line1")
                    .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC);

            Component line2 = Component.m_237115_("jjcawaken.god_cube.whisper.line2")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);

            int titleColor = (textAlpha << 24) | 0xCC55FF;
            int line1Color = (textAlpha << 24) | 0xEECCFF;
            int line2Color = (textAlpha << 24) | 0xAAAAAA;

            int centerY = height / 5;
            graphics.m_280653_(font, title, width / 2, centerY, titleColor);
            graphics.m_280653_(font, line1, width / 2, centerY + 13, line1Color);
            graphics.m_280653_(font, line2, width / 2, centerY + 24, line2Color);
        }
    }
}
