/*
 * Models a nested catalog parsed from JSON. Categories contain vehicles, vehicles contain
 * variants, variants contain build years, and build years contain optionals. Each level carries a
 * code, a title and an icon. An optional links to a downloadable guide and to a PDF URL.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogStructure {

    public String version;
    public List<Category> categories;

    public static class Category {

        public String title;
        public String code;
        public String icon;
        public List<Vehicle> vehicles;
    }

    public static class Vehicle {

        public String code;
        public String icon;
        public String title;
        public List<Variant> variants;
    }

    public static class Variant {

        public String code;
        public String icon;
        public String title;
        @SerializedName("build_years")
        public List<BuildYear> buildYears;
    }

    public static class BuildYear {

        public String code;
        public String title;
        public String icon;
        public List<Optional> optionals;
    }

    public static class Optional {

        public String code;
        public String title;
        public String icon;
        public Guide guide;
        @SerializedName("pdf")
        public String pdfUrl;
    }

    public static class Guide {

        public String code;
        @SerializedName("guide_version")
        public String version;
        /**
         * Stays 0 when the JSON omits the key, because it is a primitive int.
         */
        @SerializedName("download_size")
        public int downloadSize;
    }
}
