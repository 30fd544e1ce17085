/*
 * Wraps three reflection steps (finding a class by name, finding a public method, and calling it)
 * so that each one yields null instead of throwing. Their types chain: the Class from forName
 * feeds findMethod, and the Method it returns feeds invokeMethod. Expected misses are swallowed
 * without being reported, while any other throwable reaches the outer catch.
 */
package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Each helper returns null instead of throwing, both while CrashShieldHandler marks this object as
 * crashing and after any throwable, which is passed to CrashShieldHandler.
 */
object ReflectionUtils {

    @JvmStatic
    fun forName(className: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            var clazz: Class<*>? = null
            try {
                // Class.forName also initializes the class. A missing class gives null without a
                // report, but a failing static initializer is reported by the outer catch.
                clazz = Class.forName(className)
            } catch (x: ClassNotFoundException) {
            }

            return clazz

        } catch (e : Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionUtils::class.java)
            return null;
        }
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            var result: Method? = null
            try {
                // getMethod sees only public methods, inherited ones included. A wrong name or
                // parameter list gives null without a report.
                result = clazz.getMethod(methodName, *args)
            } catch (ex: NoSuchMethodException) {
            }

            return result
        } catch (e : Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionUtils::class.java)
            return null;
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, target: Any?, vararg args: Any): Any? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        try {
            var result: Any? = null
            try {
                if (target != null) {
                    // A target of another type throws ClassCastException, which only the outer
                    // catch handles, so the method is never invoked; a null target suits static
                    // methods.
                    clazz.cast(target)
                }
                // An exception thrown inside the called method arrives as
                // InvocationTargetException and gives null, as does a void method, so null alone
                // cannot tell failure from success.
                result = method.invoke(target, *args)
            } catch (t: IllegalAccessException) {
            } catch (t: InvocationTargetException) {
            }

            return result
        } catch (e : Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionUtils::class.java)
            return null;
        }
    }

}
