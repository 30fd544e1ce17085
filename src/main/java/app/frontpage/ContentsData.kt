/*
 * Wraps the content list from a query response and writes it back out entry by entry, delegating
 * each entry to Content's own marshaller. Equality and hashing depend only on that list.
 */
package app.frontpage

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.internal.*

class ContentsData : Operation.Data {
  var content: List<Content?>? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ContentsData) return false
    if (this.content != other.content) return false
    return true
  }

  override fun toString(): String = "Data(content=$content)"

  override fun hashCode(): Int {
    // A null list hashes to 0, which is consistent with equals treating two null lists as equal.
    return content?.hashCode() ?: 0
  }

  override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      // A null list writes no items. A null entry inside the list is written as a null object, so
      // entry positions are kept.
      writer.writeList(FIELDS[0], content) { value: List<Content?>?, listItemWriter: ResponseWriter.ListItemWriter ->
        if (value != null) {
          value.forEach { listItemWriter.writeObject(if (it != null) it.marshaller() else null) }
        }
      }
    }
  }

  companion object {
    /**
     * The response key content reads the server field ioCentro_recipesViewContents. Each argument
     * of kind Variable is filled from the named operation variable, so _doc takes id, p takes
     * limit and q takes query.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf(
        Pair("_doc", mapOf(Pair("kind", "Variable"), Pair("variableName", "id"))),
        Pair("p", mapOf(Pair("kind", "Variable"), Pair("variableName", "limit"))),
        Pair("q", mapOf(Pair("kind", "Variable"), Pair("variableName", "query")))
      ), false, null)
    )
  }
}
