/*
 * Screen that toggles the Sukuna marking mode between 0 (face only) and 1 (full body). The
 * starting mode is the local player's persistent "SukunaCosmeticMode" value when that key exists,
 * otherwise the client config value. Each click flips the mode, relabels the button, writes and
 * saves the config, and sends the new mode to the server in an UpdateCosmeticC2SPacket. A second
 * button closes the screen.
 */
package valnolio.jjcawakening.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import valnolio.jjcawakening.Config;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.client.UpdateCosmeticC2SPacket;

public class CosmeticsScreen extends Screen {
    private int currentMode;

    public CosmeticsScreen() {
        super(Component.m_237113_("Sukuna Cosmetic Configuration"));

        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.getPersistentData().m_128441_("SukunaCosmeticMode")) {
            this.currentMode = Minecraft.m_91087_().f_91074_.getPersistentData().m_128451_("SukunaCosmeticMode");
        } else {
            this.currentMode = Config.SUKUNA_MARKING_MODE.get();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        String labelText = "Sukuna Markings: " + (currentMode == 0 ? "Face Only" : "Full Body");

        // Both buttons are 200 wide and centred, x = width/2 - 100, so a width of 400 gives x 100.
        // The toggle sits 20 above the middle and Close sits 10 below it, leaving a 10-pixel gap.
        this.m_142416_(Button.m_253074_(Component.m_237113_(labelText), (btn) -> {
            // Any non-zero mode flips to 0, and the label shows "Full Body" for every non-zero
            // value, so the toggle relies on the 0..1 range.
            currentMode = currentMode == 0 ? 1 : 0;
            btn.m_93666_(Component.m_237113_("Sukuna Markings: " + (currentMode == 0 ? "Face Only" : "Full Body")));

            Config.SUKUNA_MARKING_MODE.set(currentMode);
            Config.CLIENT_SPEC.save();

            NetworkPacket.sendToServer(new UpdateCosmeticC2SPacket(currentMode));
        }).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 - 20, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), (btn) -> {
            this.f_96541_.m_91152_(null);
        }).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 10, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 50, 0xFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
