package valnolio.jjcawakening.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.client.ClientTickCounter;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;
import team.lodestar.lodestone.systems.rendering.StateShards;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

/**
 * Shader registration runs on the client only, on the mod event bus, where the load event is
 * posted.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "jjcawaken", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RenderTypes {

    // Clipped shader
    public static ShaderInstance CLIPPED_SHADER_INSTANCE;

    /**
     * The supplier reads the field each time it is called, so the shard can be built at class load
     * and still return the instance stored later by registerShaders. It returns null until that
     * has happened.
     */
    public static final RenderStateShard.ShaderStateShard CLIPPED_SHADER_SHARD =
            new RenderStateShard.ShaderStateShard(() -> CLIPPED_SHADER_INSTANCE);

    // Visual damage shader
    public static ShaderInstance VISUAL_DAMAGE_SHADER_INSTANCE;

    public static final RenderStateShard.ShaderStateShard VISUAL_DAMAGE_SHADER_SHARD =
            new RenderStateShard.ShaderStateShard(() -> VISUAL_DAMAGE_SHADER_INSTANCE);

    // Particle clipped shader (for Lodestone particles)
    public static ShaderInstance PARTICLE_CLIPPED_SHADER_INSTANCE;

    public static final RenderStateShard.ShaderStateShard PARTICLE_CLIPPED_SHADER_SHARD =
            new RenderStateShard.ShaderStateShard(() -> PARTICLE_CLIPPED_SHADER_INSTANCE);

    // God Cube shader
    public static ShaderInstance GOD_CUBE_SHADER_INSTANCE;

    public static final RenderStateShard.ShaderStateShard GOD_CUBE_SHADER_SHARD =
            new RenderStateShard.ShaderStateShard(() -> {
                // The uniforms are set inside the supplier, so they are refreshed each time the
                // shard asks for its shader. Before the shader loads, this returns null and sets
                // nothing.
                if (GOD_CUBE_SHADER_INSTANCE != null) {
                    // A null lookup skips that uniform rather than throwing.
                    if (GOD_CUBE_SHADER_INSTANCE.m_173348_("GameTime") != null) {
                        GOD_CUBE_SHADER_INSTANCE.m_173348_("GameTime").m_5985_(
                                ClientTickCounter.getTotal());
                    }
                    if (GOD_CUBE_SHADER_INSTANCE.m_173348_("EndPortalLayers") != null) {
                        // The layer count is fixed at 15 for every god cube.
                        GOD_CUBE_SHADER_INSTANCE.m_173348_("EndPortalLayers").m_142617_(15);
                    }
                }
                return GOD_CUBE_SHADER_INSTANCE;
            });

    // End portal texture for God Cube background
    public static final ResourceLocation END_PORTAL_LOCATION = new ResourceLocation(
            "minecraft", "textures/entity/end_portal.png");

    // Current clipping state
    public static Vector4f currentClippingPlane = new Vector4f(0, 1, 0, -1000);
    public static Vector4f currentClippingColor = new Vector4f(1f, 1f, 1f, 1f);
    /**
     * Read by the particle uniform handler every time it runs, so it acts as shared state for all
     * clipped particles.
     */
    public static float currentClippingWidth = 0.0f;
    public static Matrix4f currentRootMatrix = null;

    /**
     * Each callback stores the loaded instance in its static field. The shards and render types
     * read that field lazily, so a reload that fires this event again is picked up without
     * rebuilding them.
     */
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Clipped shader
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("jjcawaken", "rendertype_clipped"),
                        DefaultVertexFormat.f_85812_),
                shader -> CLIPPED_SHADER_INSTANCE = shader);

        // Visual damage shader
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("jjcawaken", "rendertype_visual_damage"),
                        DefaultVertexFormat.f_85812_),
                shader -> VISUAL_DAMAGE_SHADER_INSTANCE = shader);

        // God Cube shader
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("jjcawaken", "rendertype_god_cube"),
                        DefaultVertexFormat.f_85814_),
                shader -> GOD_CUBE_SHADER_INSTANCE = shader);

        // Particle clipped shader (particle format, additive blending)
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("jjcawaken", "particle_clipped"),
                        DefaultVertexFormat.f_85813_),
                shader -> {
                    // The field is updated on every load, even when the render types below already
                    // exist.
                    PARTICLE_CLIPPED_SHADER_INSTANCE = shader;

                    // Build the particle render types only once
                    if(PARTICLE_CLIPPED_RENDER_TYPE == null) {
                        // This block runs only on the first load, because the render types hold
                        // suppliers that read PARTICLE_CLIPPED_SHADER_INSTANCE and keep following
                        // later reloads. PARTICLE_CLIPPED_UNIFORM_HANDLER is a static final
                        // initialised at class load, so it is already set when this callback runs.
                        PARTICLE_CLIPPED_RENDER_TYPE = LodestoneRenderTypeRegistry.createGenericRenderType("jjcawaken_particle_clipped",
                                DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
                                LodestoneRenderTypeRegistry.builder(
                                        TextureAtlas.f_118260_,
                                        StateShards.ADDITIVE_TRANSPARENCY,
                                        new RenderStateShard.ShaderStateShard(() -> PARTICLE_CLIPPED_SHADER_INSTANCE),
                                        LodestoneRenderTypeRegistry.NO_CULL,
                                        LodestoneRenderTypeRegistry.LIGHTMAP));

                        // Apply uniform handler
                        LodestoneRenderTypeRegistry.applyUniformChanges(
                                (LodestoneRenderType) PARTICLE_CLIPPED_RENDER_TYPE, PARTICLE_CLIPPED_UNIFORM_HANDLER);

                        // Lodestone particle render type backed by the clipped render type
                        PARTICLE_CLIPPED_ADDITIVE = new LodestoneWorldParticleRenderType(
                                (LodestoneRenderType) PARTICLE_CLIPPED_RENDER_TYPE,
                                (Supplier<ShaderInstance>) () -> PARTICLE_CLIPPED_SHADER_INSTANCE,
                                TextureAtlas.f_118260_,
                                LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION);
                    }
                });
    }

    // Per-texture cache so each unique god cube texture gets its own RenderType instance
    private static final Map<ResourceLocation, RenderType> GOD_CUBE_RENDER_TYPES = new HashMap<>();

    /**
     * Returns (and caches) a RenderType for God Cube rendering, using the given texture.
     * Pass {@code null} to fall back to the default End Portal texture.
     */
    public static RenderType getGodCubeRenderType(ResourceLocation texture) {
        // A null texture and END_PORTAL_LOCATION map to the same cache entry.
        ResourceLocation portalTexture = texture != null ? texture : END_PORTAL_LOCATION;
        // The cache map is declared above GOD_CUBE_RENDER_TYPE, whose initialiser calls this
        // method. Static fields initialise in textual order, so moving the map below it would make
        // this call see a null map.
        return GOD_CUBE_RENDER_TYPES.computeIfAbsent(portalTexture, tex -> {
            // Both texture slots are bound to the same texture.
            RenderStateShard.MultiTextureStateShard multiTexture =
                    RenderStateShard.MultiTextureStateShard.m_173127_()
                            .m_173132_(tex, false, false)
                            .m_173132_(tex, false, false)
                            .m_173131_();
            // Every cached entry shares this name and differs only by its texture.
            return RenderType.m_173215_(
                    "jjcawaken_god_cube",
                    DefaultVertexFormat.f_85814_,
                    VertexFormat.Mode.QUADS,
                    256,
                    false,
                    false,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(GOD_CUBE_SHADER_SHARD)
                            .m_173290_(multiTexture)
                            .m_110691_(false));
        });
    }

    // Default RenderType for God Cube using the standard End Portal texture
    public static final RenderType GOD_CUBE_RENDER_TYPE = getGodCubeRenderType(END_PORTAL_LOCATION);

    /**
     * Creates a clipping plane vector by transforming a local-space plane
     * through the inverse-transpose of the current pose stack matrix.
     */
    public static Vector4f createClippingPlane(Vector3f localNormal, float localDist, PoseStack poseStack) {
        // Planes transform by the inverse-transpose of the pose matrix. With a uniform scale of 2,
        // the local plane (0,1,0,-1) becomes (0,0.5,0,-1), whose surface is y = 2. With a
        // translation of (0,3,0), it becomes (0,1,0,-4), whose surface is y = 4.
        Matrix4f currentMatrix = poseStack.m_85850_().m_252922_();
        // The matrix is copied first, so invert and transpose leave the pose stack's own matrix
        // unchanged.
        Matrix4f normalMatrix = new Matrix4f(currentMatrix).invert().transpose();
        return normalMatrix.transform(new Vector4f(localNormal.x(), localNormal.y(), localNormal.z(), localDist));
    }

    /**
     * Creates a clipped RenderType wrapping any base RenderType: the wrapped type's
     * own state is set up first, then the clipped shader is applied and its uniforms set.
     *
     * @param wrapped    The original RenderType to wrap
     * @param plane      Clipping plane (xyz = normal, w = offset)
     * @param color      Highlight color RGBA
     * @param clipWidth  Width of the highlight band
     * @param isOverlay  true sets the overlay mode uniform, false leaves it off
     * @return A new RenderType with clipping baked in
     */
    public static RenderType getClippedRendertype(RenderType wrapped, Vector4f plane, Vector4f color,
                                                   float clipWidth, boolean isOverlay) {
        // Nothing is cached here. Each call builds a new render type, and its setup lambda
        // captures this call's plane, color, width and overlay flag.
        return new RenderType(
                "jjcawaken_clipped",
                wrapped.m_110508_(),
                wrapped.m_173186_(),
                wrapped.m_110507_(),
                wrapped.m_110405_(),
                true,
                () -> {
                    // Set up wrapped RenderType's own state (textures, culling, etc.)
                    wrapped.m_110185_();
                    // Enable our shader
                    CLIPPED_SHADER_SHARD.m_110185_();
                    // Set uniforms
                    if (CLIPPED_SHADER_INSTANCE != null) {
                        // The wrapped type's setup runs before the clipped shard, so the clipped
                        // shader replaces whatever shader the wrapped type selected. The uniforms
                        // are written only after that switch.
                        if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingPlane") != null) {
                            CLIPPED_SHADER_INSTANCE.m_173348_("ClippingPlane").m_5805_(
                                    plane.x(), plane.y(), plane.z(), plane.w());
                        }
                        if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingColor") != null) {
                            CLIPPED_SHADER_INSTANCE.m_173348_("ClippingColor").m_5805_(
                                    color.x(), color.y(), color.z(), color.w());
                        }
                        if (CLIPPED_SHADER_INSTANCE.m_173348_("ClippingWidth") != null) {
                            CLIPPED_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(clipWidth);
                        }
                        if (CLIPPED_SHADER_INSTANCE.m_173348_("OverlayMode") != null) {
                            // The shader receives the flag as a float: 1.0 when true, 0.0 when
                            // false.
                            CLIPPED_SHADER_INSTANCE.m_173348_("OverlayMode").m_5985_(isOverlay ? 1.0f : 0.0f);
                        }
                        if (CLIPPED_SHADER_INSTANCE.m_173348_("GameTime") != null) {
                            CLIPPED_SHADER_INSTANCE.m_173348_("GameTime").m_5985_(
                                    ClientTickCounter.getTotal());
                        }
                    }
                },
                () -> {
                    // Teardown mirrors setup: the wrapped state is cleared first, then the clipped
                    // shader shard.
                    wrapped.m_110188_();
                    CLIPPED_SHADER_SHARD.m_110188_();
                }
        ) {};
    }

    // Simple recolor version (isOverlay = false)
    public static RenderType getClippedRendertype(RenderType wrapped, Vector4f plane, Vector4f color, float clipWidth) {
        // Equivalent to passing isOverlay = false.
        return getClippedRendertype(wrapped, plane, color, clipWidth, false);
    }

    // Particle clipped render type (additive blending) and its Lodestone particle render type
    public static RenderType PARTICLE_CLIPPED_RENDER_TYPE;
    public static LodestoneWorldParticleRenderType PARTICLE_CLIPPED_ADDITIVE;

    /**
     * The values come from the static current* fields at the moment the handler runs, not from any
     * single particle. Whatever those fields hold then applies to every particle drawn with this
     * render type.
     */
    public static final ShaderUniformHandler PARTICLE_CLIPPED_UNIFORM_HANDLER = (shader) -> {
        if (shader != null) {
            shader.m_173356_("LumiTransparency").m_5985_(1.0f);
            // LumiTransparency and DepthFade are fixed at 1.0 and 1.5.
            shader.m_173356_("DepthFade").m_5985_(1.5f);
            shader.m_173356_("ClippingPlane").m_142558_(currentClippingPlane);
            shader.m_173356_("ClippingColor").m_142558_(currentClippingColor);
            shader.m_173356_("ClippingWidth").m_5985_(currentClippingWidth);
            shader.m_173356_("GameTime").m_5985_(ClientTickCounter.getTotal());
        }
    };

    /**
     * Returns a RenderType that wraps the base RenderType with the visual damage shader.
     *
     * @param wrapped      The base RenderType to wrap
     * @param damageRatio  Damage ratio passed to the shader
     * @param healing      true sets the healing uniform, false leaves it off
     * @param energyColor  Energy color RGBA
     */
    public static RenderType getVisualDamageRenderType(RenderType wrapped, float damageRatio,
                                                        boolean healing, Vector4f energyColor) {
        // Like the clipped wrapper, this builds a fresh render type on every call, with
        // damageRatio, healing and energyColor captured by the setup lambda.
        return new RenderType(
                "jjcawaken_visual_damage",
                wrapped.m_110508_(),
                wrapped.m_173186_(),
                wrapped.m_110507_(),
                wrapped.m_110405_(),
                true,
                () -> {
                    // The wrapped setup goes first so the visual damage shader shard overrides its
                    // shader. The uniforms follow the shader switch.
                    wrapped.m_110185_();
                    VISUAL_DAMAGE_SHADER_SHARD.m_110185_();
                    if (VISUAL_DAMAGE_SHADER_INSTANCE != null) {
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio").m_5985_(damageRatio);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive") != null) {
                            // Healing is sent as 1.0 or 0.0.
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive").m_5985_(healing ? 1.0f : 0.0f);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor").m_5805_(
                                    energyColor.x(), energyColor.y(), energyColor.z(), energyColor.w());
                        }
                        // Set clipping to off
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(0.0f);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("GameTime") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("GameTime").m_5985_(
                                    ClientTickCounter.getTotal());
                        }
                    }
                },
                () -> {
                    // Teardown order matches setup: wrapped first, then the shader shard.
                    wrapped.m_110188_();
                    VISUAL_DAMAGE_SHADER_SHARD.m_110188_();
                }
        ) {};
    }

    /**
     * Returns a RenderType that wraps the base RenderType with the visual damage shader
     * and sets its clipping uniforms.
     *
     * @param wrapped      The base RenderType to wrap
     * @param damageRatio  Damage ratio passed to the shader
     * @param healing      true sets the healing uniform, false leaves it off
     * @param energyColor  Energy color RGBA
     * @param plane        Clipping plane (xyz = normal, w = offset)
     * @param clipColor    Clipping color RGBA
     * @param clipWidth    Clipping width passed to the shader
     */
    public static RenderType getVisualDamageClippedRenderType(RenderType wrapped, float damageRatio,
                                                               boolean healing, Vector4f energyColor,
                                                               Vector4f plane, Vector4f clipColor,
                                                               float clipWidth) {
        // This uses the same shader as getVisualDamageRenderType, but writes the caller's plane,
        // color and width where that method forces ClippingWidth to 0.
        return new RenderType(
                "jjcawaken_visual_damage_clipped",
                wrapped.m_110508_(),
                wrapped.m_173186_(),
                wrapped.m_110507_(),
                wrapped.m_110405_(),
                true,
                () -> {
                    // Setup order matches the other wrappers: the wrapped state first, then the
                    // shader shard, then the uniforms.
                    wrapped.m_110185_();
                    VISUAL_DAMAGE_SHADER_SHARD.m_110185_();
                    if (VISUAL_DAMAGE_SHADER_INSTANCE != null) {
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("DamageRatio").m_5985_(damageRatio);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("HealingActive").m_5985_(healing ? 1.0f : 0.0f);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("EnergyColor").m_5805_(
                                    energyColor.x(), energyColor.y(), energyColor.z(), energyColor.w());
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingPlane") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingPlane").m_5805_(
                                    plane.x(), plane.y(), plane.z(), plane.w());
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingColor") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingColor").m_5805_(
                                    clipColor.x(), clipColor.y(), clipColor.z(), clipColor.w());
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("ClippingWidth").m_5985_(clipWidth);
                        }
                        if (VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("GameTime") != null) {
                            VISUAL_DAMAGE_SHADER_INSTANCE.m_173348_("GameTime").m_5985_(
                                    ClientTickCounter.getTotal());
                        }
                    }
                },
                () -> {
                    // Cleared in the same order as setup.
                    wrapped.m_110188_();
                    VISUAL_DAMAGE_SHADER_SHARD.m_110188_();
                }
        ) {};
    }
}
