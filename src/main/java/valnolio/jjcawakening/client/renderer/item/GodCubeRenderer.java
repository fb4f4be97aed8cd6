/*
 * Draws the god cube item as a box with edge 0.5, using the same end-portal style render type as
 * the entity. getInstance hands out one lazily built renderer. Its constructor reads the
 * block-entity render dispatcher and entity models from the running client, so it can only be
 * created once the client exists. Each render pushes the pose, shifts the cube into the item's
 * unit space depending on display context, writes six faces and pops.
 */
package valnolio.jjcawakening.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

import valnolio.jjcawakening.init.RenderTypes;

public class GodCubeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Shared renderer, created by the first getInstance call and returned unchanged on later
     * calls.
     */
    private static GodCubeRenderer INSTANCE;

    public GodCubeRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static GodCubeRenderer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GodCubeRenderer();
        }
        return INSTANCE;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, 
                         MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        
        // Minor offset to center it
        if (displayContext == ItemDisplayContext.GUI) {
            // In the GUI the cube sits at the centre of the unit item box; in every other context
            // it is moved 0.1 lower on Y and 0.1 back on Z.
            poseStack.m_85837_(0.5, 0.5, 0.5);
        } else {
            poseStack.m_85837_(0.5, 0.4, 0.4);
        }

        // With 0.25 the GUI cube spans 0.25 to 0.75 on each axis, half the item box.
        float s = 0.25F; // Half edge length
        
        // End portal style render type
        RenderType renderType = RenderTypes.getGodCubeRenderType(RenderTypes.END_PORTAL_LOCATION);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        
        renderCube(poseStack, buffer, s);

        // Undoes the translation pushed at the start, so later item rendering is not offset.
        poseStack.m_85849_();
    }

    /**
     * Same face and vertex order as the entity renderer's cube, but the half edge is passed in, so
     * the caller sets the size.
     */
    private static void renderCube(PoseStack poseStack, VertexConsumer buffer, float s) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Six faces, four vertices each
        // Face 1 (Z-)
        buffer.m_252986_(matrix, -s, -s, -s).m_5752_();
        buffer.m_252986_(matrix, -s,  s, -s).m_5752_();
        buffer.m_252986_(matrix,  s,  s, -s).m_5752_();
        buffer.m_252986_(matrix,  s, -s, -s).m_5752_();
        
        // Face 2 (Z+)
        buffer.m_252986_(matrix, -s, -s,  s).m_5752_();
        buffer.m_252986_(matrix,  s, -s,  s).m_5752_();
        buffer.m_252986_(matrix,  s,  s,  s).m_5752_();
        buffer.m_252986_(matrix, -s,  s,  s).m_5752_();
        
        // Face 3 (X-)
        buffer.m_252986_(matrix, -s, -s,  s).m_5752_();
        buffer.m_252986_(matrix, -s,  s,  s).m_5752_();
        buffer.m_252986_(matrix, -s,  s, -s).m_5752_();
        buffer.m_252986_(matrix, -s, -s, -s).m_5752_();
        
        // Face 4 (X+)
        buffer.m_252986_(matrix,  s, -s, -s).m_5752_();
        buffer.m_252986_(matrix,  s,  s, -s).m_5752_();
        buffer.m_252986_(matrix,  s,  s,  s).m_5752_();
        buffer.m_252986_(matrix,  s, -s,  s).m_5752_();
        
        // Face 5 (Y+)
        buffer.m_252986_(matrix, -s,  s, -s).m_5752_();
        buffer.m_252986_(matrix, -s,  s,  s).m_5752_();
        buffer.m_252986_(matrix,  s,  s,  s).m_5752_();
        buffer.m_252986_(matrix,  s,  s, -s).m_5752_();
        
        // Face 6 (Y-)
        buffer.m_252986_(matrix, -s, -s, -s).m_5752_();
        buffer.m_252986_(matrix,  s, -s, -s).m_5752_();
        buffer.m_252986_(matrix,  s, -s,  s).m_5752_();
        buffer.m_252986_(matrix, -s, -s,  s).m_5752_();
    }
}
