// Keeps the message port the app posts (PostMessageHandler); pages send "cmd#-#arg" through it.
var nativeJsPort = null;
window.addEventListener('message', function (event) {
    if (event.ports && event.ports.length > 0) {
        nativeJsPort = event.ports[0];
    }
});
