/*
 * Holds a three-level region tree for a picker: a province name, its CityItem list, and for each
 * city a list of area names. getPickerViewText, from the IPickerViewData interface of the
 * Android-PickerView library, returns the province name as the label the picker shows. Every field
 * is @Nullable, so an unset name yields a null label and unset lists are null, not empty.
 */
package com.belvonix.cloudpc.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ProvinceItem implements IPickerViewData {

    @Nullable
    private List<CityItem> city;
    @Nullable
    private String name;

    @Nullable
    public final List<CityItem> getCity() {
        return this.city;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public final void setCity(@Nullable List<CityItem> city) {
        this.city = city;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public static final class CityItem {
        @Nullable
        private List<String> area;
        @Nullable
        private String name;

        @Nullable
        public final List<String> getArea() {
            return this.area;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        public final void setArea(@Nullable List<String> area) {
            this.area = area;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }
    }
}
