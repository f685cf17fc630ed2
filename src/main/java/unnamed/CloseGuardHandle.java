/*
 * Wraps dalvik.system.CloseGuard through reflection. Factory.create looks up the static get() and
 * the instance methods open(String) and warnIfOpen(). The caller keeps the object returned by
 * open() and later passes it to warnIfOpen(). When the class or any method is missing, open()
 * returns null and warnIfOpen() returns false, so the same calling code runs on every platform.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.lang.reflect.Method;

public final class CloseGuardHandle {
    /**
     * Each create() call repeats the reflective lookup and returns a new handle.
     */
    public static final Factory FACTORY = new Factory(null);

    private final Method getMethod;

    private final Method openMethod;

    private final Method warnIfOpenMethod;

    public CloseGuardHandle(Method get, Method open, Method warnIfOpen) {
        this.getMethod = get;
        this.openMethod = open;
        this.warnIfOpenMethod = warnIfOpen;
    }

    public final Object open(String closer) {
        Intrinsics.checkNotNullParameter(closer, "closer");
        Object closeGuard = null;
        // getMethod is non-null only when create() found all three methods, so openMethod is set
        // whenever this branch runs.
        if (this.getMethod != null) {
            try {
                Method method = this.getMethod;
                // get() is static, hence the null receiver.
                Object closeGuard2 = method == null ? null : method.invoke(null);
                Method method2 = this.openMethod;
                Intrinsics.checkNotNull(method2);
                method2.invoke(closeGuard2, closer);
                // Set only after open() succeeds; any exception in the try leaves the result null.
                closeGuard = closeGuard2;
            } catch (Exception e) {
            }
        }
        return closeGuard;
    }

    public final boolean warnIfOpen(Object closeGuard) {
        boolean value = false;
        // Returns true only when warnIfOpen() was invoked without throwing; a null guard gives
        // false.
        if (closeGuard != null) {
            try {
                Method method = this.warnIfOpenMethod;
                Intrinsics.checkNotNull(method);
                method.invoke(closeGuard);
                value = true;
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final CloseGuardHandle create() {
            Method getMethod = null;
            Method openMethod = null;
            Method warnIfOpenMethod = null;
            try {
                Class<?> closeGuardClass = Class.forName("dalvik.system.CloseGuard");
                Method closeGuardMethod = closeGuardClass.getMethod("get");
                openMethod = closeGuardClass.getMethod("open", String.class);
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen");
                // Assigned last, so a non-null getMethod guarantees that the other two lookups
                // succeeded.
                getMethod = closeGuardMethod;
            } catch (Exception e) {
                // Cleared so that a lookup that fails partway leaves no half-usable handle.
                openMethod = null;
                warnIfOpenMethod = null;
            }
            return new CloseGuardHandle(getMethod, openMethod, warnIfOpenMethod);
        }

        private Factory() {
        }
    }
}
