package util.mapentry

// Entry set whose membership and removal checks are delegated to entry-based operations.
public abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> :  AbstractMutableSet<E>() {

	/**
	 * Both overrides are final, so subclasses define membership and removal only through the
	 * entry-based methods.
	 */
	final override fun contains(element: E): Boolean = containsEntry(element)
	final override fun remove(element: E): Boolean = removeEntry(element)

	abstract fun containsEntry(e: Map.Entry<K, V>): Boolean
	abstract fun removeEntry(e: Map.Entry<*, *>): Boolean
}
