/*
 * Callback for a PDF job: the written file path on success, or an integer error type on failure.
 */
package com.ixtatia.guide.util;

public interface PdfCreationInterface {
    void onCompleted(String filePath);
    void onError(int errorType);
}
