/*
 * Holds the home screen data of a guide in one language and version: a title, a subtitle, a header
 * image and a catalog image. It also holds a manual whose items each have an icon and point to a
 * target by type and id.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class GuideHomeStructure {

    public String id;
    public String language;
    public String version;
    public String title;
    public String subtitle;

    @SerializedName("image")
    public String imageUrl;
    @SerializedName("image_catalog")
    public String imageCatalogUrl;

    public Manual manual;

    public static class Manual {

        public LinkedList<Item> items = new LinkedList<>();

        public static class Item {

            @SerializedName("icon")
            public String iconString;
            public String title;
            @SerializedName("target_id")
            public String targetId;
            @SerializedName("target_type")
            public String targetType;
        }
    }
}
