/*
 * Holds one content record: three strings and a section8 object. It compares and hashes the record
 * by value and writes it back through an Apollo ResponseWriter. Each write uses the entry at the
 * same index in the FIELDS table.
 */
package app.frontpage

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.internal.*

class Content {
  var typename: String? = null
    private set
  var doc: String? = null
    private set
  var title: String? = null
    private set
  val section8: app.coffee.StringResolver? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Content) return false
    if (this.typename != other.typename) return false
    if (this.doc != other.doc) return false
    if (this.title != other.title) return false
    if (section8 != other.section8) return false
    return true
  }

  override fun toString(): String = "Content(__typename=$typename, _doc=$doc, title=$title, section8=$section8)"

  // Combines the four fields with the multiplier 31. A null field hashes to 0 through Kotlin's
  // nullable hashCode extension, so a record with every field null hashes to 0.
  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + doc.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + section8.hashCode()
    return result
  }

  // Each write uses the FIELDS entry at the same index, so reordering FIELDS would send values
  // under the wrong response keys.
  fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(FIELDS[0], typename)
      writer.writeString(FIELDS[1], doc)
      writer.writeString(FIELDS[2], title)
      // section8 is never set, so the field is always written empty
      writer.writeObject(FIELDS[3], null)
    }
  }

  companion object {
    /**
     * The fourth argument marks optionality: __typename and _doc are required, while title and
     * section8 may be null.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("_doc", "_doc", null, false, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forObject("section8", "section8", null, true, null)
    )
  }
}
