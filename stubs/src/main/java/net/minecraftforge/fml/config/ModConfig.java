// Stand-in for Forge's ModConfig: a mod's registered config of one type and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
