/*
 * Carries one log entry, a free-form data map with a name and a category, which Gson serializes
 * under the keys data, name and category.
 */
package com.ixberel.media17.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ApiLogsData {
    @SerializedName("data")
    private Map data;

    @SerializedName("name")
    private String name;

    @SerializedName("category")
    private String category;

    public ApiLogsData(Map data,String name,String category) {
        this.data = data;
        this.name =name;
        this.category =category;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the raw map typed as Object, so a caller must cast it to use it as a Map.
     */
    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * toString returns the stored string rather than the constant name, so DATALAKE prints as
     * DATA_LAKE.
     */
    public enum Category {
        EVENT("EVENT"),
        P0EVENT("P0EVENT"),
        LOG("LOG"),
        DATALAKE("DATA_LAKE");

        private final String category;

        Category(String category) {
            this.category = category;
        }

        @Override
        public String toString() {
            return this.category;
        }
    }
}
