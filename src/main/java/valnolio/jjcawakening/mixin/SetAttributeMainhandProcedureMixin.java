/*
 * Hooks the end of SetAttributeMainhandProcedure.execute. When the processed stack is a god cube,
 * GodCubeItem.initCursePower overwrites any CursePower, Power or Weight the procedure wrote.
 * Running at TAIL makes the fixed values the last ones set, and a null stack is ignored.
 */
package valnolio.jjcawakening.mixin;

import net.mcreator.jujutsucraft.procedures.SetAttributeMainhandProcedure;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import valnolio.jjcawakening.init.ModItems;
import valnolio.jjcawakening.item.GodCubeItem;

@Mixin(value = SetAttributeMainhandProcedure.class, remap = false)
public class SetAttributeMainhandProcedureMixin {
    @Inject(method = "execute", at = @At("TAIL"))
    private static void onSetAttributeMainhand(ItemStack targetitem, CallbackInfo ci) {
        if (targetitem != null && targetitem.m_150930_(ModItems.GOD_CUBE.get())) {
            GodCubeItem.initCursePower(targetitem);
        }
    }
}
