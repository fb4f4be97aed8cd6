/*
 * Keeps every stack of this item tagged with CursePower 9999.0, Power 1.1 and Weight 1.1, using
 * the static initCursePower to write all three keys. The overridden item hooks call it again, so
 * stacks get the values back whenever they pass through them. The inventory tick hook is the one
 * exception: it rewrites only when the stack has no tag or CursePower has changed. When dropped,
 * the item becomes a spinning GodCubeEntity that never ages out, except while the give command is
 * running. The client draws it with the shared GodCubeRenderer.
 */
package valnolio.jjcawakening.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import valnolio.jjcawakening.client.renderer.item.GodCubeRenderer;
import valnolio.jjcawakening.entity.GodCubeEntity;
import valnolio.jjcawakening.init.ModEntities;

public class GodCubeItem extends Item {

    public GodCubeItem(Properties properties) {
        super(properties);
    }

    /**
     * Sets CursePower, Power and Weight on the stack's tag to their fixed values.
     */
    public static void initCursePower(ItemStack stack) {
        // A null stack is skipped. Otherwise all three keys are overwritten on every call, so
        // repeated calls are harmless and any other value written to them is lost.
        if (stack != null) {
            stack.m_41784_().m_128347_("CursePower", 9999.0D);
            stack.m_41784_().m_128347_("Power", 1.1D);
            stack.m_41784_().m_128347_("Weight", 1.1D);
        }
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        initCursePower(stack);
        return stack;
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        super.m_7836_(stack, level, player);
        initCursePower(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Rewrites only when the tag is missing or CursePower is not exactly 9999.0. A CursePower
        // of 9998.5 is reset, but a changed Power with an intact CursePower is left until another
        // hook runs.
        if (!stack.m_41782_() || stack.m_41783_().m_128459_("CursePower") != 9999.0D) {
            initCursePower(stack);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // Rewriting here means a stack that is only shown in a tooltip still carries the fixed
        // values.
        initCursePower(stack);
        tooltipComponents.add(Component.m_237115_("item.jjcawaken.god_cube.desc_1").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237115_("item.jjcawaken.god_cube.desc_2").m_130940_(ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.m_237115_("item.jjcawaken.god_cube.desc_3").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    @Nullable
    @Override
    public Entity createEntity(Level level, Entity location, ItemStack stack) {
        // Don't spawn the custom entity when called from the /give command
        boolean isGiveCommand = StackWalker.getInstance().walk(frames ->
                frames.anyMatch(f -> f.getClassName().contains("GiveCommand")));
        // Returning null when any frame's class name contains GiveCommand keeps a given item from
        // becoming the custom entity. The frame walk runs on every call.
        if (isGiveCommand) return null;

        initCursePower(stack);
        GodCubeEntity entity = new GodCubeEntity(ModEntities.GOD_CUBE.get(), level);
        entity.m_6034_(location.m_20185_(), location.m_20186_(), location.m_20189_());
        entity.m_20256_(location.m_20184_());
        // The entity holds a copy, so later changes to the passed stack do not reach it. The
        // values are written before copying, so the copy carries them.
        entity.setItem(stack.m_41777_());
        entity.setPickupDelay(20); // Prevent immediate pickup
        entity.initSpin();
        return entity;
    }

    @Override
    public int getEntityLifespan(ItemStack itemStack, Level level) {
        // Never despawn by age
        return Integer.MAX_VALUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Every client render of this item goes through the single renderer instance returned
        // here.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return GodCubeRenderer.getInstance();
            }
        });
    }
}
