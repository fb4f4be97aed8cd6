// Stand-in for Minecraft's LevelRenderer: the world renderer, not rebuilt; only a mixin target here.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
