// Stand-in for Minecraft's Resource: something that can be opened for reading.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    /** open */
    InputStream m_215507_() throws IOException;
}
