/*
 * Bridges a WebView page's script and native code through a web message channel. The constructor
 * creates a port pair, keeps port 0 on the native side with a message callback, and posts port 1
 * to the page with the data "web_message". Each incoming string is split on "#-#" and routed by a
 * case-insensitive command to the WebChannelmessageInterface set through initPostMessageHandler.
 * Messages that arrive before that receiver is set are logged but otherwise dropped.
 */
package com.ixtatia.guide.util.webmessage;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebMessagePortCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

public final class PostMessageHandler
{
    /**
     * Two ports from createWebMessageChannel: index 0 stays native, index 1 is sent to the page.
     */
    private WebMessagePortCompat[] nativeToJsPorts;
    /**
     * Stays null when WEB_MESSAGE_CALLBACK_ON_MESSAGE is not supported, and that null is still
     * passed to port 0.
     */
    private WebMessagePortCompat.WebMessageCallbackCompat nativeToJs;
    private static final String mDelimiterWebMessage = "#-#";
    private static final String mGuideScrollToElementWebMessage = "scrollToElement";
    private static final String mSearchWebMessage = "Search";
    private static final String mScrollWebMessage = "Scroll";
    private static final String mNativeDialogWebMessage = "nativeDialog";
    private static final String mNativeVideoWebMessage = "nativeVideo";
    private static final String mNativeImageWebMessage = "nativeImage";

    private static final String mNotFoundWebMessage = "notfound";
    private static final String mWebMessage = "web_message";
    /**
     * Null until initPostMessageHandler is called; ValidateMessage acts only when it is set.
     */
    private WebChannelmessageInterface mWebChannelInterface;

    public void initPostMessageHandler(WebChannelmessageInterface webChannelInterface)
    {
        mWebChannelInterface = webChannelInterface;
    }

    public void CreateWebMessageChannel(WebView webview)
    {
        // Replaces any earlier ports; SetWebMessageCallBack must follow to attach the callback and
        // hand the new port to the page.
        nativeToJsPorts = WebViewCompat.createWebMessageChannel(webview);
    }

    public PostMessageHandler(WebView webview)
    {

        CreateWebMessageChannel(webview);

        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_CALLBACK_ON_MESSAGE))
        {
            nativeToJs = new WebMessagePortCompat.WebMessageCallbackCompat()
            {
                @Override
                public void onMessage(WebMessagePortCompat port, WebMessageCompat message)
                {
                    super.onMessage(port, message);

                    // Messages without string data are ignored.
                    if (message != null && message.getData() != null)
                    {
                        String web_message = message.getData();
                        Log.e(mWebMessage, "message: " + web_message);
                        ValidateMessage(web_message);

                    }
                }
            };
        }

        SetWebMessageCallBack(webview);
    }

    public void SetWebMessageCallBack(WebView webview)
    {
        nativeToJsPorts[0].setWebMessageCallback(nativeToJs);
        // The page's message event receives port 1 in its ports list and can send its messages
        // back through it.
        WebViewCompat.postWebMessage(webview, new WebMessageCompat(mWebMessage, new WebMessagePortCompat[]
        { nativeToJsPorts[1] }), Uri.EMPTY);
    }
    public void ValidateMessage(String webmessage)
    {
        if (webmessage != null && webmessage.contains(mDelimiterWebMessage))
        {
            // "#-#" has no regex metacharacters, so split treats it literally, and trailing empty
            // parts are dropped. For example, "Scroll#-#3" gives ["Scroll", "3"] and calls
            // pdfCurrentPageNumber(3), while "Search#-#" gives a single part and triggers nothing.
            String[] strMessages = webmessage.split(mDelimiterWebMessage);
            String message = strMessages[0];
            if (strMessages.length == 2 && mWebChannelInterface != null)
            {
                if (message.equalsIgnoreCase(mSearchWebMessage))
                {
                    // Only the "notfound" result produces a callback; other Search arguments are
                    // ignored.
                    if (strMessages[1].equalsIgnoreCase(mNotFoundWebMessage))
                    {
                        mWebChannelInterface.searchResultNotFound();
                    }

                }
                else if (message.equalsIgnoreCase(mScrollWebMessage))
                {
                    // Current pdf page number
                    int currentPage = Integer.parseInt(strMessages[1]);
                    // Negative page numbers are dropped, and a non-numeric argument makes parseInt
                    // throw NumberFormatException.
                    if (currentPage >= 0)
                    {
                        mWebChannelInterface.pdfCurrentPageNumber(currentPage);
                    }
                }

                else if (message.equalsIgnoreCase(mNativeImageWebMessage))
                {
                    String fileNameWithExtension = strMessages[1];
                    // The single file name is wrapped in a one-element array.
                    String[] fileHierarchy = new String[]
                    { fileNameWithExtension };
                    mWebChannelInterface.guideNativeImage(fileHierarchy);
                }
                else if (message.equalsIgnoreCase(mNativeVideoWebMessage))
                {
                    String fileNameWithExtension = strMessages[1];
                    mWebChannelInterface.guideNativeVideo(fileNameWithExtension);
                }
                else if (message.equalsIgnoreCase(mGuideScrollToElementWebMessage))
                {
                    // Unlike Scroll, this value is passed on without a sign check.
                    int positionToScroll = Integer.parseInt(strMessages[1]);
                    mWebChannelInterface.guideScrollToElementOnPosition(positionToScroll);
                }

            }
            else if (strMessages.length == 3 && mWebChannelInterface != null)
            {
                if (message.equalsIgnoreCase(mNativeDialogWebMessage))
                {
                    String class_name = strMessages[1];
                    String id_dialog = strMessages[2];
                    // For example, "nativeDialog#-#box#-#7" calls guideNativeDialog("box", "7").
                    mWebChannelInterface.guideNativeDialog(class_name, id_dialog);
                }

            }
        }
    }

}
