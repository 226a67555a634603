package app.cardview;

/** The padding a card's shadow needs around its rounded rectangle. */
public final class RoundRectHelper {
    // The part of a corner's radius that lies outside the inscribed square: 1 - cos(45°).
    private static final double CORNER_FACTOR = 1 - Math.cos(Math.toRadians(45));
    // The shadow reaches further below the card than to its sides.
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private RoundRectHelper() {
    }

    public static float calculateHorizontalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (shadowSize + CORNER_FACTOR * cornerRadius) : shadowSize;
    }

    public static float calculateVerticalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        float vertical = shadowSize * SHADOW_MULTIPLIER;
        return addPaddingForCorners ? (float) (vertical + CORNER_FACTOR * cornerRadius) : vertical;
    }
}
