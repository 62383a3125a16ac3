/*
 * A guide node showing a titled list of items, each with an icon URL and a target named by type
 * and id.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class GuideMenuListStructure extends GuideNodeStructure {

    public String title;
    public LinkedList<Item> items = new LinkedList<>();

    public static class Item {

        public String title;

        @SerializedName("target_type")
        public String targetType;

        @SerializedName("target_id")
        public String targetId;

        @SerializedName("icon")
        public String iconUrl;
    }
}
