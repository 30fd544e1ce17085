package app.frontpage

class MilkFilterQuery(
  val query: f3.h_2<String> = f3.h_2.a()
) : f3.l_2<MilkFilterQuery.Data, MilkFilterQuery.Data, f3.j_2.c_2> {
  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2() {
    override fun b(): h3.f_2 {
      return object : h3.f_2 {
        override fun a(writer: h3.g_2) {
          // The variable is written only when query.b is set, so an absent value is left out of
          // the request rather than sent as null.
          if (query.b) {
            writer.a("query", query.a)
          }
        }
      }
    }

    // This map mirrors the writer above: "query" appears only when query.b is set, so an empty map
    // means no variable.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (query.b) {
        result["query"] = query.a
      }
      return result
    }
  }

  /**
   *  Prepare the HTTP request to be sent to the server.
   */
  override fun c(
      withCustomScalarAdapters: Boolean,
      prefetch: Boolean,
      scalarTypeAdapters: f3.p_2
  ): ak.h_2 {
    return h3.h_2.a(this, withCustomScalarAdapters, prefetch, scalarTypeAdapters)
  }

  override fun d(): String {
    return queryDocument
  }

  override fun a(): String {
    // This fixed identifier goes with queryDocument; if the document text changes, this value must
    // change with it.
    return "e0b3d8c3194ac294c27c86132615979f8a907ce7e942433c9a442598d19ebab7"
  }

  override fun e(data: MilkFilterQuery.Data) = data

  override fun b(): h3.m_2<Data> {
    return object : h3.m_2<Data> {
      override fun a(responseReader: h3.o_2): Data {
        return Data.read(responseReader)
      }
    }
  }

  override fun f(): f3.j_2.c_2 {
    return variables
  }

  override fun name(): f3.k_2 {
    return operationName
  }

  /**
   * Equality and hashing use only query, so two instances with equal query values are
   * interchangeable wherever operations are compared or used as keys.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MilkFilterQuery) return false

    return query == other.query
  }

  override fun hashCode() = query.hashCode()

  override fun toString() = "FetchMilkFilterQuery(query=$query)"

  companion object {
    private val operationName: f3.k_2 = object : f3.k_2 {
      override fun name() = "FetchMilkFilterQuery"
    }

    /**
     * The alias milkType must match the response name in Data.responseFields, or reading the
     * response will not find the list.
     */
    private val queryDocument = h3.k_2.a("query FetchMilkFilterQuery(\$query: String) {\n" +
            "  milkType: ioCentro_milkTypes(q: \$query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}")
  }

  class MilkType(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    val marshaller: h3.n_2
      get()  {
        return object : h3.n_2 {
          override fun a(writer: h3.p_2) {
            // The write order follows responseFields, which also fixes the order read() expects.
            writer.e(responseFields[0], __typename)
            writer.e(responseFields[1], _doc)
            writer.e(responseFields[2], title)
          }
        }
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MilkType) return false

      return __typename == other.__typename && _doc == other._doc && title == other.title
    }

    override fun hashCode(): Int {
      return (((__typename.hashCode() * 31 + _doc.hashCode()) * 31) + title.hashCode())
    }

    override fun toString(): String {
      return "MilkType(__typename=${__typename}, _doc=${_doc}, title=$title)"
    }

    companion object {
      private val responseFields: Array<f3.n_2> = arrayOf(
            f3.n_2.e("__typename", "__typename", null, false, null),
            f3.n_2.e("_doc", "_doc", null, false, null),
            f3.n_2.e("title", "title", null, false, null)
      )

      fun read(reader: h3.o_2): MilkType {
        // All three fields are declared non-null in responseFields, so a missing value throws here
        // instead of producing a partial MilkType.
        val typename = reader.b(responseFields[0])!!
        val doc = reader.b(responseFields[1])!!
        val title = reader.b(responseFields[2])!!

        return MilkType(typename,
          doc,
          title)
      }
    }
  }

  class Data(
    val milkType: List<MilkType?>
  ) : f3.j_2.b_2 {
    override fun a(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          // Null list items are handed to the item writer as null rather than skipped, so list
          // positions are kept.
          writer.c(responseFields[0], milkType) { value, listItemWriter ->
            run {
              value?.forEach { value ->
                listItemWriter.a(value?.marshaller)
              }
            }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return milkType == other.milkType
    }

    override fun hashCode() = milkType.hashCode()

    override fun toString() = "Data(milkType=$milkType)"

    companion object {
      private val responseFields: Array<f3.n_2> = arrayOf(
            f3.n_2.c("milkType", "ioCentro_milkTypes", mapOf("q" to mapOf("kind" to "Variable",
            "variableName" to "query"), "p" to "{ limit: -1 }"), false, null)
      )

      fun read(reader: h3.o_2): Data {
        val milkTypes = reader.d(responseFields[0]) { listItemReader ->
          listItemReader.a { reader1 ->
            MilkType.read(reader1)
          }
        }

        // A null list throws; an empty list is accepted. Items inside the list may still be null.
        return Data(milkTypes!!)
      }
    }
  }
}
