/*
 * A guide node with a title and a header image with its dimensions, followed by items. Each item
 * links to a target and carries two separate images.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideOverviewStructure extends GuideNodeStructure {

    public String title;

    @SerializedName("image_height")
    public Integer imageHeight;

    @SerializedName("image_width")
    public Integer imageWidth;

    @SerializedName("image")
    public String imageUrl;

    public List<Item> items;

    public static class Item {

        public String title;

        @SerializedName("target_type")
        public String targetType;

        @SerializedName("target_id")
        public String targetId;

        /**
         * Filled from the item_image key, which is kept apart from the image key that fills
         * imageUrl.
         */
        @SerializedName("item_image")
        public String detailImageUrl;

        @SerializedName("image")
        public String imageUrl;
    }
}
