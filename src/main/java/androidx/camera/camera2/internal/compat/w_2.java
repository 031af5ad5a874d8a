/*
 * Static string, map and arithmetic helpers, plus a factory that builds an AppService from a
 * dependency container. Each helper works alone with no shared state. The builder helpers append
 * to the caller's builder and leave it changed, so callers see those side effects. The create
 * method takes a Context, the AppContext key, a provider of ServiceDependency and a lazy
 * OptionalDependency from the container, and passes them to the AppService constructor in that
 * order.
 */
package androidx.camera.camera2.internal.compat;

import android.content.Context;
import android.os.Parcel;

import com.anythink.core.common.b.n_2;
import com.anythink.expressad.foundation.h.t_2;
import com.google.android.gms.dynamic.IObjectWrapper;

import components.DependencyContainer;
import components.SdkInitializer;

import extras.OptionalDependency;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import platform.AppContext;

import services.AppService;
import services.ServiceDependency;

public final class w_2 implements SdkInitializer {

    public static int a(float value) {
        return t_2.b(n_2.a().f(), value);
    }

    public static int c(int value, int multiplier, int divisor, int offset) {
        // Integer math that truncates toward zero: value 10, multiplier 3, divisor 4 and offset 1
        // give 30/4 = 7, then 8. A zero divisor throws ArithmeticException, and a large product
        // can overflow int.
        return ((value * multiplier) / divisor) + offset;
    }

    public static com.anythink.core.c.a_2 d(com.anythink.core.c.b_2 source) {
        return source.b(n_2.a().o());
    }

    public static IObjectWrapper e(Parcel parcel) {
        // The parcel is recycled right after it is read, so the caller must not use it again.
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    public static String f(int value, StringBuffer stringBuffer) {
        // The hex digits are lowercase and unpadded; for example, 255 appends "ff", and negative
        // values appear as their two's-complement form.
        stringBuffer.append(Integer.toHexString(value));
        return stringBuffer.toString();
    }

    public static String g(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static String h(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuffer i(String first, String second) {
        return new StringBuffer().append(first).append(second);
    }

    /**
     * Both strings are appended to sb, then all of sb's text is copied into stringBuffer, and a
     * new builder starting with initial is returned; sb keeps the appended text.
     */
    public static StringBuilder j(StringBuilder sb, String first, String second, StringBuffer stringBuffer, String initial) {
        sb.append(first);
        sb.append(second);
        stringBuffer.append(sb.toString());
        return new StringBuilder(initial);
    }

    public static HashMap k(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    public static Map l() {
        // Iterating over the returned map still needs a synchronized block on the map.
        return Collections.synchronizedMap(new HashMap());
    }

    public static void m(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    @Override
    public Object create(DependencyContainer container) {
        // The provider and the lazy handle are passed on unresolved, so those dependencies are
        // only obtained when AppService asks for them.
        return new AppService(container.get(Context.class), container.get(AppContext.class).getKey(), container.getProvider(ServiceDependency.class), container.getLazy(OptionalDependency.class));
    }
}
