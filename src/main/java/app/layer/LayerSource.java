/*
 * Supplies layer specs, a parent source and a target class.
 */
package app.layer;

import spec.LayerSpec;

public interface LayerSource {
    LayerSpec[] getLayers();

    LayerSource getParent();

    Class<?> getTargetClass();
}
