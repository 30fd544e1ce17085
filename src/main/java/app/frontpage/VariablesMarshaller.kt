package app.frontpage

/**
 * Writes only the variables whose flag b is set, in the order id, limit, query. It mirrors the map
 * built inside FrontPageContentQuery.
 */
class VariablesMarshaller(private val operation: FrontPageContentQuery) : h3.f_2 {
  override fun a(writer: h3.g_2) {
    if (this.operation.id.b) {
      writer.a("id", operation.id.a)
    }
    if (this.operation.limit.b) {
      writer.a("limit", operation.limit.a)
    }
    if (this.operation.query.b) {
      writer.a("query", operation.query.a)
    }
  }
}
