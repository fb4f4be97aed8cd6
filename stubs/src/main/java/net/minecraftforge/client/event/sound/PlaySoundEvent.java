// Stand-in for Forge's PlaySoundEvent: posted on the client for each sound it is about to play.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private final SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return sound;
    }
}
