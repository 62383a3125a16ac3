// Loaded by pdfjs/viewer.html after viewer.js: tells the app (PostMessageHandler) the page shown
// and a search without results, through the port the app posts with the message "web_message".
var nativeJsPort;

window.addEventListener('message', function (event) {
    if (event.data === 'web_message') {
        nativeJsPort = event.ports[0];
    }
});

function postToNative(message) {
    if (nativeJsPort) {
        nativeJsPort.postMessage(message);
    }
}

PDFViewerApplication.initializedPromise.then(function () {
    PDFViewerApplication.eventBus.on('pagechanging', function (event) {
        postToNative('Scroll#-#' + event.pageNumber);
    });
    PDFViewerApplication.eventBus.on('updatefindcontrolstate', function (event) {
        if (event.state === 1) { // FindState.NOT_FOUND
            postToNative('Search#-#notfound');
        }
    });
});
