package spec;

/** One layer that a LayerSource describes. */
public class LayerSpec {
}
