// Stand-in for Minecraft's Particle: a client particle at a place.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }
}
