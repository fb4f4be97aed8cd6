// Stand-in for GeckoLib's AnimationState: the data handed to a model's animation for one frame.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.object.DataTicket;

public class AnimationState<T> {
    private final Map<DataTicket<?>, Object> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }
}
