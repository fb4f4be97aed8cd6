// Stand-in for Minecraft's ResourceProvider: finds resources; the class path one reads assets/<ns>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    /**
     * A lookup Minecraft's interface lacks: it reads assets/<namespace>/<path> straight from the
     * class path.
     */
    ResourceProvider CLASS_PATH = location -> {
        URL url = ClassLoader.getSystemResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(url::openStream);
    };

    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation location);

    /** getResourceOrThrow */
    default Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }
}
