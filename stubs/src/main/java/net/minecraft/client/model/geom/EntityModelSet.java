// Stand-in for Minecraft's EntityModelSet: handed to item and entity renderers, unused otherwise.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
