/*
 * Tints surface-colored backgrounds toward a theme overlay color, by an amount that grows with
 * elevation. The constructor reads the enabled flag, the overlay color and the surface color from
 * theme attributes once, along with the display density. getElevatedColor checks the flag and
 * whether the background is the surface color. compositeColor then blends in the overlay at the
 * alpha from calculateOverlayAlpha. Missing theme attributes fall back to disabled and color 0.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Color;

public class ElevationOverlayProvider {
  /**
   * When false, getElevatedColor returns every input color unchanged.
   */
  private final boolean enabled;

  private final int overlayColor;

  private final int surfaceColor;

  private final float density;

  public ElevationOverlayProvider(Context context) {
    this.enabled = ThemeAttributes.resolveBoolean(context, ThemeAttrs.elevationOverlayEnabled, false);
    this.overlayColor = ThemeColors.getColor(context, ThemeAttrs.elevationOverlayColor, 0);
    this.surfaceColor = ThemeColors.getColor(context, ThemeAttrs.colorSurface, 0);
    // Density converts pixel elevations to dp in calculateOverlayAlpha, and a density of zero or
    // less turns the overlay off there.
    this.density = context.getResources().getDisplayMetrics().density;
  }

  public int compositeColor(int backgroundColor, float elevation) {
    float overlayAlphaFraction = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    // The blend is done at full opacity and the original alpha is put back afterwards, so a
    // translucent background keeps its translucency.
    backgroundColor = ColorHelper.setAlphaComponent(backgroundColor, 255);
    backgroundColor = ThemeColors.layer(backgroundColor, this.overlayColor, overlayAlphaFraction);
    return ColorHelper.setAlphaComponent(backgroundColor, backgroundAlpha);
  }

  public int getElevatedColor(int backgroundColor, float elevation) {
    int result = backgroundColor;
    if (this.enabled) {
      result = backgroundColor;
      if (isSurfaceColor(backgroundColor))
        result = compositeColor(backgroundColor, elevation); 
    } 
    return result;
  }

  // Overlay alpha grows logarithmically with the elevation in dp, capped at 1.
  public float calculateOverlayAlpha(float elevation) {
    if (this.density <= 0.0F || elevation <= 0.0F)
      return 0.0F; 
    // Example: density 2 and elevation 8 px give 4 dp; log1p(4) is about 1.609, times 4.5 is 7.24,
    // plus 2 is 9.24, so the alpha is about 0.092.
    elevation /= this.density;
    return Math.min((((float)Math.log1p(elevation) * 4.5F) + 2.0F) / 100.0F, 1.0F);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Alpha is forced to 255 before comparing, so a translucent version of the surface color still
   * counts as surface.
   */
  private boolean isSurfaceColor(int backgroundColor) {
    return (ColorHelper.setAlphaComponent(backgroundColor, 255) == this.surfaceColor);
  }
}
