package valnolio.jjcawakening.client.renderer.armor;

import net.minecraft.world.item.Item;

import valnolio.jjcawakening.client.model.armor.MahoragaWheelModel;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * GeckoLib armor renderer for the Mahoraga wheel helmet, drawn from MahoragaWheelModel.
 */
public class MahoragaWheelRenderer<T extends Item & GeoItem> extends GeoArmorRenderer<T> {
    public MahoragaWheelRenderer() {
        super(new MahoragaWheelModel<>());
    }
}
