/*
 * A guide node that carries a title and a body of content.
 */
package com.ixtatia.guide.data.model.api.structure;

public class GuideContentStructure extends GuideNodeStructure {

    public String title;
    public String content;
}
