// A tap on a page image opens it in the app's images overlay.
document.addEventListener('click', function (event) {
    var target = event.target;
    if (target.tagName === 'IMG' && nativeJsPort) {
        nativeJsPort.postMessage('nativeImage#-#' + target.getAttribute('src'));
    }
});
