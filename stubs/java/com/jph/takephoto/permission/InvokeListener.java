// Stand-in for TakePhoto 4.0.x InvokeListener (com.jph.takephoto.permission), written from the
// app's calls: asked before each TakePhoto call; WAIT holds the call back.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
