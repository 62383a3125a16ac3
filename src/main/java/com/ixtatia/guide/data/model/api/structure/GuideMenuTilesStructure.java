/*
 * A guide node shown as titled tiles. Each tile has an image with its height and width, and points
 * to a target by type, id and an extra value.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class GuideMenuTilesStructure extends GuideNodeStructure {

    public String title;
    public LinkedList<Item> items = new LinkedList<>();

    public static class Item {

        public String title;
        @SerializedName("image_height")
        public Integer imageHeight;

        @SerializedName("image_width")
        public Integer imageWidth;

        @SerializedName("image")
        public String imageUrl;

        @SerializedName("target_extra")
        public String targetExtra;
        @SerializedName("target_id")
        public String targetId;
        @SerializedName("target_type")
        public String targetType;

        /**
         * True only when the target type equals the string video exactly; the comparison is
         * case-sensitive.
         */
        public boolean isVideo() { return targetType.equals("video"); }
    }
}
