// Stand-in for Android-PickerView (not served here): only the members this app calls.
package com.contrarywind.interfaces;

/** An option that shows a text other than its toString() in the picker. */
public interface IPickerViewData {
    String getPickerViewText();
}
