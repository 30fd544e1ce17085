package app.frontpage

/**
 * Entry point for parsing a response; it delegates to Data.map, which throws if content is
 * missing.
 */
class DataMapper : h3.m_2<FrontPageContentQuery.Data> {
  override fun a(responseReader: h3.o_2): FrontPageContentQuery.Data = FrontPageContentQuery.Data.map(responseReader)
}
