package app.frontpage

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Writes only the variables whose defined flag is set, in the order id, limit, query. It mirrors the map
 * built inside FrontPageContentQuery.
 */
class VariablesMarshaller(private val operation: FrontPageContentQuery) : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    if (this.operation.id.defined) {
      writer.writeString("id", operation.id.value)
    }
    if (this.operation.limit.defined) {
      writer.writeString("limit", operation.limit.value)
    }
    if (this.operation.query.defined) {
      writer.writeString("query", operation.query.value)
    }
  }
}
