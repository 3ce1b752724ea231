/*
 * Models a three-level tree. A Region holds a code, a name and a list of City; each City holds the
 * same pair plus a list of Area; each Area holds only a code and a name. Every field is marked
 * @Nullable and starts null, so a walk down the tree has to check each list and string.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class Region {
    @Nullable
    private String code;
    @Nullable
    private String name;
    /**
     * Null and empty are separate cases, and setCity stores the given list reference without
     * copying it.
     */
    @Nullable
    private List<Region.City> city;

    @Nullable
    public final List<Region.City> getCity() {
        return this.city;
    }

    public final void setCity(@Nullable List<Region.City> city) {
        this.city = city;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }


    /**
     * Static nested class, so a City can be built without a Region instance.
     */
    public static final class City {
        @Nullable
        private String code;
        @Nullable
        private String name;
        @Nullable
        private List<Region.City.Area> area;

        @Nullable
        public final String getCode() {
            return this.code;
        }

        public final void setCode(@Nullable String code) {
            this.code = code;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }

        @Nullable
        public final List<Region.City.Area> getArea() {
            return this.area;
        }

        /**
         * Keeps the caller's list, so later edits to that list show up here.
         */
        public final void setArea(@Nullable List<Region.City.Area> area) {
            this.area = area;
        }


        /**
         * The leaf level, with no child list.
         */
        public static final class Area {
            @Nullable
            private String code;
            @Nullable
            private String name;

            @Nullable
            public final String getCode() {
                return this.code;
            }

            public final void setCode(@Nullable String code) {
                this.code = code;
            }

            @Nullable
            public final String getName() {
                return this.name;
            }

            public final void setName(@Nullable String name) {
                this.name = name;
            }
        }
    }
}
