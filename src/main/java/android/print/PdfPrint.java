/*
 * Drives a PrintDocumentAdapter through layout and then write, without the print system. print
 * asks for a layout with the stored attributes. Only when that layout finishes does it open the
 * target file and ask the adapter to write every page into it. Each path through the callbacks
 * ends in one call on the PdfCreationInterface callback: onCompleted with the absolute path, or
 * onError with ERROR_LAYOUT, ERROR_FILE or ERROR_WRITE. The descriptor opened for writing is
 * closed before the write's outcome is reported.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.ixtatia.guide.util.PdfCreationInterface;

import java.io.File;
import java.io.IOException;

/**
 * Writes a PrintDocumentAdapter's output to a PDF file.
 */
// In android.print because the result callbacks' constructors are not public in the SDK.
public class PdfPrint {

    /** onError codes. */
    public static final int ERROR_LAYOUT = 1;
    public static final int ERROR_FILE = 2;
    public static final int ERROR_WRITE = 3;

    private final PrintAttributes mAttributes;
    private final PdfCreationInterface mCallback;

    public PdfPrint(PrintAttributes attributes, PdfCreationInterface callback) {
        mAttributes = attributes;
        mCallback = callback;
    }

    /**
     * Lays out and writes all pages to directory/fileName, then reports the file's path.
     */
    public void print(final PrintDocumentAdapter adapter, File directory, String fileName) {
        final File file = new File(directory, fileName);
        // Only the new attributes are given; the previous attributes, the cancellation signal and
        // the extras bundle are all passed as null.
        adapter.onLayout(null, mAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // MODE_TRUNCATE empties an existing file of the same name, so a shorter new
                    // PDF leaves none of an older file's bytes behind.
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    mCallback.onError(ERROR_FILE);
                    return;
                }
                // The write starts only inside onLayoutFinished, after the layout is done. The
                // fresh CancellationSignal is never cancelled here, so onWriteCancelled can come
                // only from the adapter itself.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // The descriptor is released before the receiver is given the path
                                // to use.
                                close(output);
                                mCallback.onCompleted(file.getAbsolutePath());
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(output);
                                // Failure and cancellation both map to ERROR_WRITE; the adapter's
                                // error text is not passed on.
                                mCallback.onError(ERROR_WRITE);
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(output);
                                mCallback.onError(ERROR_WRITE);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                // A failed or cancelled layout returns before the file is opened, so no file is
                // created.
                mCallback.onError(ERROR_LAYOUT);
            }

            @Override
            public void onLayoutCancelled() {
                mCallback.onError(ERROR_LAYOUT);
            }
        }, null);
    }

    /**
     * All three write outcomes share this helper, so each one releases the descriptor the same
     * way.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            // the file is complete or already failed; nothing left to report
        }
    }
}
