package app.frontpage

data class FetchBeanFilterQuery(

  val query: f3.h_2<String> = f3.h_2.c.a()
) : f3.l_2<FetchBeanFilterQuery.Data, FetchBeanFilterQuery.Data, f3.j_2.c_2> {

  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2 {
    override fun b(): h3.f_2 {
      return object : h3.f_2 {
        override fun a(writer: h3.g_2) {
          // As in the other queries, an unset query is omitted instead of being written as null.
          if (this@FetchBeanFilterQuery.query.b) {
            writer.a("query", query.a)
          }
        }
      }
    }

    // This must use the same key and condition as the writer above, so both forms of the variables
    // stay identical.
    override fun c(): Map<String, Any?>  {
      val result = mutableMapOf<String, Any?>()
      if (this@FetchBeanFilterQuery.query.b) {
        result["query"] = query.a
      }
      return result
    }
  }

  override fun a(): String = OPERATION_ID

  override fun b(): h3.m_2<Data> {
    return object : h3.m_2<Data> {
      override fun a(responseReader: h3.o_2): Data = Data(responseReader)
    }
  }

  override fun c(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: f3.p_2): ak.h_2 {
    return h3.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun d(): String = QUERY_DOCUMENT

  override fun e(data: Data?): Data? = data

  override fun f(): f3.j_2.c_2 = variables

  override fun name(): f3.k_2 = OPERATION_NAME

  /**
   * Bean type represents different kinds of bean to filter through.
   */
  data class BeanType(
    val __typename: String,
    val _doc: String,
    val title: String
  )  {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(`$responseFields`[0], __typename)
          writer.e(`$responseFields`[1], _doc)
          writer.e(`$responseFields`[2], title)
        }
      }
    }

    companion object {
      /**
       * Entry order fixes the indexes used in marshaller and invoke. Here title is marked required
       * (false), unlike the optional title on recipes.
       */
      private val `$responseFields`: Array<f3.n_2> = arrayOf(
        f3.n_2.g.e("__typename", "__typename", null, false,
            null),
        f3.n_2.g.e("_doc", "_doc", null, false, null),
        f3.n_2.g.e("title", "title", null, false, null)
      )

      /**
       * All three fields are required, so a null title throws at the !! instead of producing a
       * partial BeanType.
       */
      operator fun invoke(reader: h3.o_2): BeanType = reader.run {
        BeanType(
                  __typename = reader.b(`$responseFields`[0])!!,
                  _doc = reader.b(`$responseFields`[1])!!,
                  title = reader.b(`$responseFields`[2])!!)
      }
    }
  }

  data class Data(
    val beanType: List<BeanType>
  ) : f3.j_2.b_2  {
    override fun a(): h3.n_2 = object : h3.n_2 {
      override fun a(writer: h3.p_2) {
        writer.c(`$responseFields`[0], beanType) { value, listItemWriter ->
                                          value?.forEach { value -> listItemWriter.a(value?.marshaller())}}
      }
    }

    companion object {
      /**
       * q is bound to the query variable, but p is a literal string. It must match the "{ limit:
       * -1 }" text in QUERY_DOCUMENT character for character.
       */
      private val `$responseFields`: Array<f3.n_2> = arrayOf(
        f3.n_2.g.c("beanType", "ioCentro_beanTypes", mapOf("q" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "query"),
                  "p" to "{ limit: -1 }"), false, null)
      )

      /**
       * A null beanType list throws at the !! rather than yielding an empty list.
       */
      operator fun invoke(reader: h3.o_2): Data = reader.run {
        Data(
                  beanType = reader.d(`$responseFields`[0]) { listItemReader -> listItemReader.a { BeanType(it) } }!!)
      }
    }
  }

  companion object {
    /**
     * The alias, arguments and selection here must stay in step with the field tables, or reading
     * the response fails.
     */
    val QUERY_DOCUMENT: String = h3.k_2.a(
        "query FetchBeanFilterQuery(${'$'}query: String) {\n" +
            "  beanType: ioCentro_beanTypes(q: ${'$'}query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}"
    )

    val OPERATION_NAME: f3.k_2 = object : f3.k_2 {
      override fun name(): String = "FetchBeanFilterQuery"
    }

    const val OPERATION_ID: String =
        "e8f136d3ddea89ee67f4cb027192c17fee7ff70660be58e8d73ac7152be359d7"
  }
}
