/*
 * Builds one Gson instance at construction, with a custom deserializer for guide node structures,
 * and shares it through the service locator. It also reads JSON files into objects with that same
 * instance.
 */
package com.ixtatia.guide.data.model.api;

import android.content.Context;

import com.ixtatia.guide.data.model.api.deserializer.NodeDeserializer;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.ixtatia.guide.util.SL;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;

public class GsonService implements SL.IService {
    private Gson mGson;

    public GsonService(Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering here sends every value declared as GuideNodeStructure, at any depth, through
        // NodeDeserializer's type dispatch.
        gsonBuilder.registerTypeAdapter(GuideNodeStructure.class, new NodeDeserializer());
        mGson = gsonBuilder.create();
    }

    public Gson getGson() {
        return mGson;
    }

    public <T> T getObjectFromFile(String filePath, Class<T> asClass) {
        // filePath must be a file URI string, not a plain path; a malformed or non-file URI throws
        // here before the try block, so that exception is not caught.
        File file = new File(URI.create(filePath));
        try (FileReader fr = new FileReader(file)) {
            return mGson.fromJson(fr, asClass);
        } catch (IOException e) { }
        // An IOException yields null, so callers must handle null. The reader is closed either way.
        return null;
    }
}
