/*
 * Receiver for PostMessageHandler: one callback per recognised page command, each taking that
 * command's parsed argument parts.
 */
package com.ixtatia.guide.util.webmessage;

public interface WebChannelmessageInterface
{
    public void searchResultNotFound();

    public void pdfCurrentPageNumber(int number);

    public void guideNativeImage(String[] messages);

    public void guideNativeVideo(String message);

    public void guideScrollToElementOnPosition(int yPosition);

    public void guideNativeDialog(String triggerID, String triggerClassName);
}
