/*
 * Describes a highlights node as categories laid out on a grid of columns and rows. Each category
 * holds highlights placed by column, row and span. A highlight may carry text, an image, a GIF or
 * a video. The isType predicates classify a highlight by exactly which of those fields are set.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideHighlightsStructure extends GuideNodeStructure {

    public String title;
    public List<Category> categories;

    public static class Category extends GuideNodeStructure {

        public String title;
        @SerializedName("column_count")
        public Integer columnCount;
        @SerializedName("row_count")
        public Integer rowCount;
        public List<Highlight> highlights;
    }

    public static class Highlight {

        public String text;

        @SerializedName("image_height")
        public Integer imageHeight;
        @SerializedName("image_width")
        public Integer imageWidth;

        @SerializedName("image")
        public String imageUrl;
        @SerializedName("gif")
        public String gifUrl;
        @SerializedName("video")
        public String videoUrl;
        @SerializedName("column_span")
        public Integer columnSpan;
        @SerializedName("row_span")
        public Integer rowSpan;
        @SerializedName("column")
        public Integer column;
        @SerializedName("row")
        public Integer row;
        @SerializedName("target_type")
        public String targetType;
        @SerializedName("target_id")
        public String targetId;

        public boolean hasTargetId() { return targetId != null; }

        /**
         * Each isType check requires one exact pattern of set and null media fields, and no two
         * checks share a pattern, so at most one holds for a highlight. Combinations not listed,
         * such as a GIF with a video, match none of them.
         */
        public boolean isTypeText() { return  text  != null && imageUrl == null && gifUrl == null && videoUrl == null; }

        public boolean isTypeImage() { return text  == null && imageUrl != null && gifUrl == null && videoUrl == null; }

        public boolean isTypeGif() { return text  == null && imageUrl == null && gifUrl != null && videoUrl == null; }

        /**
         * Both video kinds also require an image URL. A highlight with a video but no image
         * matches neither video check.
         */
        public boolean isTypeVideo() { return text  == null && imageUrl != null && gifUrl == null && videoUrl != null; }

        public boolean isTypeVideoText() { return text  != null && imageUrl != null && gifUrl == null && videoUrl != null; }

        public boolean isTypeImageText() { return text  != null && imageUrl != null && gifUrl == null && videoUrl == null; }

        public boolean isTypeGifText() { return text  != null && imageUrl == null && gifUrl != null && videoUrl == null; }

        /**
         * Unlike the isType checks, each contains check looks at one field only, so several can be
         * true at once.
         */
        public boolean containsText() { return  text  != null; }

        public boolean containsImage() { return imageUrl  != null; }

        public boolean containsGif() { return gifUrl  != null; }

        public boolean containsVideo() { return videoUrl  != null; }

        /**
         * Prefers the image URL and falls back to the GIF URL, returning null when neither is set.
         * For an image-plus-video highlight it returns the image.
         */
        public String getDrawableUrl() {
            return imageUrl == null ? gifUrl : imageUrl;
        }
    }
}
