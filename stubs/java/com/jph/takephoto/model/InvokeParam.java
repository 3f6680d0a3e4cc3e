// Stand-in for TakePhoto 4.0.x InvokeParam (com.jph.takephoto.model), written from the app's
// calls: the TakePhoto method about to run, handed to InvokeListener.invoke.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
