// Stand-in for the phone's GPU under the host (Robolectric): the platform's GLImpl needs native
// code that is absent there. It is only built by EGL10's constants (EGL_NO_CONTEXT); the GL the
// game draws with comes from the stand-in javax.microedition.khronos.egl.EGLContext.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Implements only GL, unlike the platform's GLImpl, which also implements GL10, GL11 and their
 * extension interfaces.
 */
public class GLImpl implements GL {
	public GLImpl() {
	}
}
