/*
 * Builds the client config spec with one setting, sukunaMarkingMode in the cosmetics section: an
 * int limited to 0 or 1, default 0. CLIENT_SPEC exists only after the static block runs.
 */
package valnolio.jjcawakening;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec.Builder CLIENT_BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec CLIENT_SPEC;

    public static final ForgeConfigSpec.IntValue SUKUNA_MARKING_MODE;

    static {
        CLIENT_BUILDER.push("cosmetics");
        SUKUNA_MARKING_MODE = CLIENT_BUILDER
                .comment("Sukuna Marking Mode: 0 = Face Only, 1 = Full Body")
                .defineInRange("sukunaMarkingMode", 0, 0, 1);
        CLIENT_BUILDER.pop();
        CLIENT_SPEC = CLIENT_BUILDER.build();
    }
}
