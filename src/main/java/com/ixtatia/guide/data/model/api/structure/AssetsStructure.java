/*
 * Holds a versioned list of assets parsed from JSON, where each asset has its own version and URL.
 */
package com.ixtatia.guide.data.model.api.structure;

import java.util.List;

public class AssetsStructure {

    public String version;
    public List<Asset> assets;

    public static class Asset {
        public String version;
        public String url;
    }
}
