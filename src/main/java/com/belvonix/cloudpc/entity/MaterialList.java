/*
 * Gson entity for the guidance material list: the response envelope plus items, each with a title,
 * cover and url.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

/**
 * Guidance material of app/v1/getMaterialList.
 */
public class MaterialList extends BaseResponse {
    /**
     * Null when the reply has no data field.
     */
    private List<GuidanceItem> data;

    public List<GuidanceItem> getData() {
        return data;
    }

    public static class GuidanceItem {
        private String title;
        private String cover;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
