// Stand-in for the phone's GPU under the host (Robolectric has no EGL or GL natives, and
// javax.microedition classes load outside its sandbox, where no shadow reaches them). It comes
// first on the test class path and replaces the platform's EGLContext: getEGL() hands out an
// EGL10/EGL11 whose calls succeed, and the contexts it creates give a GL10/GL11 (with the
// extension interfaces) that draws nothing. Generated names (textures, buffers) count up from 1
// and glGetError reports no error.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = createEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return Boolean.FALSE;
		if (type == int.class) return 0;
		return null;
	}

	private static GL createGl() {
		final AtomicInteger names = new AtomicInteger(1);
		return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (method.getDeclaringClass() == Object.class) {
						if (name.equals("equals")) return proxy == args[0];
						if (name.equals("hashCode")) return System.identityHashCode(proxy);
						return "StandInGL";
					}
					// glGenTextures / glGenBuffers / glGen*s(int n, int[] out, int offset)
					if (name.startsWith("glGen") && args != null && args.length == 3 && args[1] instanceof int[]) {
						int n = (Integer) args[0];
						int[] out = (int[]) args[1];
						int offset = (Integer) args[2];
						for (int i = 0; i < n; i++) out[offset + i] = names.getAndIncrement();
						return null;
					}
					// Queries such as glGetIntegerv leave their out arrays untouched here, unlike
					// a real GL, which fills them.
					return defaultValue(method.getReturnType());
				});
	}

	private static EGL createEgl() {
		final EGLDisplay display = new EGLDisplay() { };
		final EGLConfig config = new EGLConfig() { };
		final EGLSurface surface = new EGLSurface() { };
		return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
				new Class<?>[] { EGL10.class, EGL11.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (method.getDeclaringClass() == Object.class) {
						if (name.equals("equals")) return proxy == args[0];
						if (name.equals("hashCode")) return System.identityHashCode(proxy);
						return "StandInEGL";
					}
					switch (name) {
					case "eglGetDisplay":
						return display;
					// Always hands back one config whatever attributes are asked, where a real EGL
					// gives the configs that match them.
					case "eglChooseConfig":
						((EGLConfig[]) args[2])[0] = config;
						((int[]) args[4])[0] = 1;
						return true;
					case "eglCreateContext": {
						final GL gl = createGl();
						return new EGLContext() {
							@Override
							public GL getGL() {
								return gl;
							}
						};
					}
					case "eglCreateWindowSurface":
						return surface;
					case "eglGetError":
						return EGL10.EGL_SUCCESS;
					default:
						Class<?> type = method.getReturnType();
						return type == boolean.class ? Boolean.TRUE : defaultValue(type);
					}
				});
	}
}
