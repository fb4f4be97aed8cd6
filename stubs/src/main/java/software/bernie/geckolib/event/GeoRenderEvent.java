// Stand-in for GeckoLib's GeoRenderEvent: the Forge events posted as each GeckoLib renderer is built,
// through which other mods add render layers.
package software.bernie.geckolib.event;

import net.minecraftforge.eventbus.api.Event;

import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * GeckoLib also has item and block events and Pre and Post render events, but this stub keeps only
 * the three CompileRenderLayers events.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GeoRenderEvent extends Event {
    public abstract static class Entity extends GeoRenderEvent {
        public static class CompileRenderLayers extends Entity {
            private final GeoEntityRenderer<?> renderer;

            public CompileRenderLayers(GeoEntityRenderer<?> renderer) {
                this.renderer = renderer;
            }

            public GeoEntityRenderer<?> getRenderer() {
                return renderer;
            }

            public void addLayer(GeoRenderLayer renderLayer) {
                ((GeoEntityRenderer) renderer).addRenderLayer(renderLayer);
            }
        }
    }

    public abstract static class ReplacedEntity extends GeoRenderEvent {
        public static class CompileRenderLayers extends ReplacedEntity {
            private final GeoReplacedEntityRenderer<?, ?> renderer;

            public CompileRenderLayers(GeoReplacedEntityRenderer<?, ?> renderer) {
                this.renderer = renderer;
            }

            public GeoReplacedEntityRenderer<?, ?> getRenderer() {
                return renderer;
            }

            public void addLayer(GeoRenderLayer renderLayer) {
                ((GeoReplacedEntityRenderer) renderer).addRenderLayer(renderLayer);
            }
        }
    }

    public abstract static class Armor extends GeoRenderEvent {
        public static class CompileRenderLayers extends Armor {
            private final GeoArmorRenderer<?> renderer;

            public CompileRenderLayers(GeoArmorRenderer<?> renderer) {
                this.renderer = renderer;
            }

            public GeoArmorRenderer<?> getRenderer() {
                return renderer;
            }

            public void addLayer(GeoRenderLayer renderLayer) {
                ((GeoArmorRenderer) renderer).addRenderLayer(renderLayer);
            }
        }
    }
}
