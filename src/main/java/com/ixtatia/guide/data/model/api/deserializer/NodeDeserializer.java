/*
 * Picks the concrete GuideNodeStructure subtype from the JSON object's type field and hands the
 * same JSON back to Gson for that class, so polymorphic nodes parse into the right structure. An
 * unknown type value aborts parsing with a JsonParseException.
 */
package com.ixtatia.guide.data.model.api.deserializer;

import com.ixtatia.guide.data.model.api.structure.GuideContentStructure;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.data.model.api.structure.GuideMenuListStructure;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NodeDeserializer implements JsonDeserializer<GuideNodeStructure> {
    @Override
    public GuideNodeStructure deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a JSON object with a string type member; if type is missing,
        // getAsJsonPrimitive returns null and this call fails.
        String nodeType = json.getAsJsonObject().getAsJsonPrimitive("type").getAsString();
        switch (nodeType) {
            case "menu_list":
                // Deserializing as the concrete class does not loop back into this adapter,
                // because it is registered only for GuideNodeStructure itself.
                return context.deserialize(json, GuideMenuListStructure.class);
            case "content":
                return context.deserialize(json, GuideContentStructure.class);
            case "highlights":
                return context.deserialize(json, GuideHighlightsStructure.class);
            case "highlights_subcategory":
                return context.deserialize(json, GuideHighlightsStructure.Category.class);
            default:
                throw new JsonParseException("Unsupported node type " + nodeType + " while deserializing.");
        }
    }
}
