/*
 * Static helpers that read colors, drawables and dimensions from styled attribute arrays. They
 * prefer a resource id resolved through CompatResources and fall back to the array's own value.
 * The two color overloads run the same steps: reference first, then a raw color on old APIs, then
 * the array's own list.
 */
package app.ui.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class ResourceHelper {

  public static ColorStateList getColorStateList(final Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      final int resourceId = a.getResourceId(index, 0);
      // A zero id means the attribute holds a raw value rather than a resource reference, so the
      // reference lookup is skipped.
      if (resourceId != 0) {
        final ColorStateList value = CompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    // On API 15 and below a plain color is read directly and wrapped. The -1 default marks 'not
    // found', so opaque white (0xFFFFFFFF, which equals -1) is skipped here and read by the final
    // call instead.
    if (Build.VERSION.SDK_INT <= 15) {
      final int color = a.getColor(index, -1);
      if (color != -1) {
        return ColorStateList.valueOf(color);
      }
    }

    // The final fallback returns whatever the array itself yields; this covers APIs above 15 and
    // attributes that are not references.
    return a.getColorStateList(index);
  }

  public static ColorStateList getColorStateList(final Context context, androidx.appcompat.widget.u a, int index) {
    if (a.a_8(index)) {
      final int resourceId = a.g(index, 0);
      if (resourceId != 0) {
        final ColorStateList value = CompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    if (Build.VERSION.SDK_INT <= 15) {
      final int color = a.a(index, -1);
      if (color != -1) {
        return ColorStateList.valueOf(color);
      }
    }

    return a.a_6(index);
  }

  public static Drawable getDrawable(final Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      final int resourceId = a.getResourceId(index, 0);
      if (resourceId != 0) {
        final Drawable value = CompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return a.getDrawable(index);
  }

  /**
   * Returns a StyleResource built from the referenced id, or null when the attribute is absent or
   * is not a resource reference.
   */
  public static StyleResource getAnimatedDrawable(
      final Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      final int resourceId = a.getResourceId(index, 0);
      if (resourceId != 0) {
        return new StyleResource(context, resourceId);
      }
    }

    return null;
  }

  /**
   * Resolves a dimension that may be given as a theme attribute reference.
   */
  public static int getDimensionPixelSize(
      Context context, TypedArray attrs, int index, int defValue) {
    TypedValue value = new TypedValue();
    // For a theme attribute reference such as ?attr/x, value.data holds the referenced attribute
    // id, and that id is resolved against the current theme.
    if (attrs.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
      TypedArray attributeFromThemeArray =
          context.getTheme().obtainStyledAttributes(new int[]{value.data});
      int attributeValueFromTheme = attributeFromThemeArray.getDimensionPixelSize(0, defValue);
      // The temporary array is recycled before returning, as TypedArray instances are pooled and
      // must be handed back.
      attributeFromThemeArray.recycle();
      return attributeValueFromTheme;
    }
    return attrs.getDimensionPixelSize(index, defValue);
  }

  /**
   * If attr is not defined, returns fallbackAttr
   */
  static int getIndexOrDefault(
      TypedArray attrs, int attr, int fallbackAttr) {
    // Returns an index, not a value: attr when the array holds a value there, otherwise
    // fallbackAttr, which is not itself checked.
    if (attrs.hasValue(attr)) {
      return attr;
    } else {
      return fallbackAttr;
    }
  }

}
