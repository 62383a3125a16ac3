/*
 * Common base for guide node payloads: an id, a type string and a list of tracking ids read from
 * the track_id key.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class GuideNodeStructure {

    public String id;
    public String type;

    @SerializedName("track_id")
    public List<String> trackingIds;
}
