package be;

import javax.inject.Provider;

/** Uses double-check idiom to only initialize once a single instance of a type {@code T}. */
public final class DoubleCheck<T> implements Provider<T> {
    /**
     * Marks "not yet computed", so a null returned by the delegate is still cached and never asked
     * for again.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck( Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P extends Provider<T>, T> Provider<T> provider( P delegate) {
        Preconditions.checkNotNull(delegate);
        // An already wrapped provider is returned as is rather than wrapped a second time.
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, since another thread may have stored the value in the
                // meantime.
                result = instance;
                if (result == UNINITIALIZED) {
                    // If the delegate throws, instance stays UNINITIALIZED and delegate is kept, so a
                    // later get() tries again.
                    result = delegate.get();
                    instance = reentrantCheck(instance, result);
                    /* Null out field to prevent holding a reference to the delegate from this point onwards */
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Returns newInstance unless currentInstance is already set to a different object.
     */
    public static Object reentrantCheck(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED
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
