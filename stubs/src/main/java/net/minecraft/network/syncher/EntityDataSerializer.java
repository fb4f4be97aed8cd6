// Stand-in for Minecraft's EntityDataSerializer: how a synched value is copied to the other side.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy */
    T m_7020_(T value);
}
