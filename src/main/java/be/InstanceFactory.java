package be;

/** Factory that returns an unscoped instance of a type {@code T}. */
public final class d_2<T> implements c_2<T> {
    /**
     * Holds null, which a() never lets through.
     */
    private static final d_2<Object> b = new d_2<>(null);
    private final T a;

    private d_2(T instance) {
        this.a = instance;
    }

    /** Returns a new {@link c_2}. */
    public static <T> c_2<T> a( T instance) {
        // A null instance throws NullPointerException with this message.
        return new d_2<>(e_2.c(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return a;
    }
}
