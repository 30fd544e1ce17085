package repository

/** Where StringResolver looks up a label by its key first: the labels stored on the device. */
interface StringRepository {
    /** The stored text of the label [id], or null when none is stored. */
    fun getAddressById(id: String): String?
}
