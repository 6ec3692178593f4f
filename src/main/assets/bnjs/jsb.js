/*
 * The page side of the native bridge. Native code is reached through prompt():
 *  - BNJS.callNativeSync(service, action, args) sends prompt('{"service":..,"action":..}', argsJson)
 *    and returns the native answer {errno, errmsg, data} at once;
 *  - BNJS.callNative(service, action, args, callback) sends prompt('callNative',
 *    '{"cmd":{"service":..,"action":..},"key":id,"args":{..}}'); the answer comes later through
 *    BNJS.callBackJs(response, id), which native code runs.
 * Native code also calls BNJS._setStatus, BNJS._updateAccount and BNJS._updateLocation.
 */
(function (window) {
    if (window.BNJS && window.BNJS.callNative) {
        return;
    }
    var callbacks = {};
    var seq = 0;
    var listeners = {status: [], account: [], location: []};

    function parse(text) {
        try {
            return typeof text === 'string' ? JSON.parse(text) : text;
        } catch (e) {
            return {errno: -1, errmsg: String(text)};
        }
    }

    function notify(name, value) {
        var list = listeners[name];
        for (var i = 0; i < list.length; i++) {
            list[i](value);
        }
    }

    var BNJS = {
        callNativeSync: function (service, action, args) {
            var command = JSON.stringify({service: service, action: action});
            return parse(window.prompt(command, JSON.stringify(args || {})));
        },
        callNative: function (service, action, args, callback) {
            var key = 'cb' + (++seq);
            if (callback) {
                callbacks[key] = callback;
            }
            var request = {cmd: {service: service, action: action}, key: key, args: args || {}};
            return parse(window.prompt('callNative', JSON.stringify(request)));
        },
        callBackJs: function (response, key) {
            var callback = callbacks[key];
            if (callback) {
                delete callbacks[key];
                callback(parse(response));
            }
        },
        on: function (name, listener) {
            if (listeners[name]) {
                listeners[name].push(listener);
            }
        },
        _setStatus: function (visible) {
            BNJS.visible = visible;
            notify('status', visible);
        },
        _updateAccount: function (response) {
            BNJS.account = parse(response);
            notify('account', BNJS.account);
        },
        _updateLocation: function (response) {
            BNJS.location = parse(response);
            notify('location', BNJS.location);
        }
    };
    window.BNJS = BNJS;
    BNJS.callNative('env', 'BNJSReady', {});
})(window);
