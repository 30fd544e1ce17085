package be;

import javax.inject.Provider;

/** Uses double-check idiom to only initialize once a single instance of a type {@code T}. */
public final class b_2<T> implements Provider<T> {
    /**
     * Marks "not yet computed", so a null returned by the delegate is still cached and never asked
     * for again.
     */
    private static final Object c = new Object();
    private volatile Provider<T> a;
    private volatile Object b = c;

    private b_2( Provider<T> delegate) {
        this.a = delegate;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P extends Provider<T>, T> Provider<T> a( P delegate) {
        e_2.b(delegate);
        // An already wrapped provider is returned as is rather than wrapped a second time.
        if (delegate instanceof b_2) {
            return delegate;
        }
        return new b_2<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = b;
        if (result == c) {
            synchronized (this) {
                // Read again under the lock, since another thread may have stored the value in the
                // meantime.
                result = b;
                if (result == c) {
                    // If the delegate throws, b stays c and a is kept, so a later get() tries
                    // again.
                    result = a.get();
                    b = b(b, result);
                    /* Null out field to prevent holding a reference to the delegate from this point onwards */
                    a = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Returns newInstance unless currentInstance is already set to a different object.
     */
    public static Object b(Object currentInstance, Object newInstance) {
        if (currentInstance != c
                /* The instance has already been initialized */
                && currentInstance != newInstance) {
            String msg =
                    "Scoped provider was invoked recursively returning different results:" +
                            " "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.";
            throw new IllegalStateException(msg);
        }
        return newInstance;
    }
}
