package be;

/** Factory that returns an unscoped instance of a type {@code T}. */
public final class InstanceFactory<T> implements Factory<T> {
    /**
     * Holds null, which create() never lets through.
     */
    private static final InstanceFactory<Object> NULL_INSTANCE_FACTORY = new InstanceFactory<>(null);
    private final T instance;

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    /** Returns a new {@link Factory}. */
    public static <T> Factory<T> create( T instance) {
        // A null instance throws NullPointerException with this message.
        return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
