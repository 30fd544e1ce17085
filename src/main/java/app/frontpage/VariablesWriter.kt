package app.frontpage

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class VariablesWriter(
  private val seasonsQuery: SeasonsQuery
) : InputFieldMarshaller {
  /**
   * Only variables whose defined flag is set are written, so unset ones are left out rather than sent as
   * null.
   */
  override fun marshal(writer: InputFieldWriter) {
    if (seasonsQuery.limit.defined) {
      writer.writeString("limit", seasonsQuery.limit.value)
    }
    if (seasonsQuery.query.defined) {
      writer.writeString("query", seasonsQuery.query.value)
    }
  }
}
