// Stand-in for Minecraft's MobEffect: a status effect kind; its id lives in ForgeRegistries.MOB_EFFECTS.
package net.minecraft.world.effect;

public class MobEffect {
}
