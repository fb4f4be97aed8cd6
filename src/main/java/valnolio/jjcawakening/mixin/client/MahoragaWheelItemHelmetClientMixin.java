/*
 * Replaces the client rendering setup of the Mahoraga wheel helmet item with one that draws the
 * helmet through a MahoragaWheelRenderer, by injecting at the start of the item's initializeClient
 * and then cancelling the rest of that method.
 */
package valnolio.jjcawakening.mixin.client;

import java.util.function.Consumer;

import net.mcreator.jujutsucraft.item.MahoragaWheelItem;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import valnolio.jjcawakening.client.renderer.armor.MahoragaWheelRenderer;

/**
 * Targets the nested Helmet item class, so only the head piece gets this client extension.
 */
@Mixin(MahoragaWheelItem.Helmet.class)
public class MahoragaWheelItemHelmetClientMixin {

    /**
     * remap is false because initializeClient is a Forge extension method, so its name stays
     * unmapped.
     */
    @Inject(method = "initializeClient", at = @At("HEAD"), remap = false, cancellable = true)
    private void jjcawaken$onInitializeClient(Consumer<IClientItemExtensions> consumer, CallbackInfo ci) {
        consumer.accept(new IClientItemExtensions() {
            // Created lazily on the first armor-model request and then reused for every later
            // request.
            private MahoragaWheelRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity,
                    ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new MahoragaWheelRenderer<>();
                }
                // Each request re-prepares the shared renderer with the current wearer, stack,
                // slot and vanilla model before returning it, so no state from an earlier entity
                // is left over.
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
        // Cancelling keeps the original method body from running, so only the extension above is
        // registered.
        ci.cancel();
    }
}
