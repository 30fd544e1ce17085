package app.frontpage

class VariablesWriter(
  private val seasonsQuery: SeasonsQuery
) : h3.f_2 {
  /**
   * Only variables whose b flag is set are written, so unset ones are left out rather than sent as
   * null.
   */
  override fun a(writer: h3.g_2) {
    if (seasonsQuery.limit.b) {
      writer.a("limit", seasonsQuery.limit.a)
    }
    if (seasonsQuery.query.b) {
      writer.a("query", seasonsQuery.query.a)
    }
  }
}
