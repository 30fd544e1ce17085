package app.frontpage

class PreparationFilterQuery(
  val query: f3.h_2<String> = f3.h_2.a()
) : f3.l_2<PreparationFilterQuery.Data, PreparationFilterQuery.Data, f3.j_2.c_2> {

  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2() {
    override fun b(): h3.f_2 {
      return object : h3.f_2{
        override fun a(writer: h3.g_2) {
          // The variable is written only when query.b is set; an unset query is omitted rather
          // than sent as null.
          if (query.b) {
            writer.a("query", query.a)
          }
        }
      }
    }

    // This must stay in step with the writer above: "query" is present only when query.b is set.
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
    // This fixed identifier is tied to queryDocument and must change whenever the document text
    // changes.
    return "68890ebb6cf78a87af480901ec40b186de223cf76cde69192b20854b44b96c36"
  }

  override fun e(data: Data) = data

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
   * Only query takes part in equality and hashing, so instances built with equal query values
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PreparationFilterQuery) return false

    return query == other.query
  }

  override fun hashCode() = query.hashCode()

  override fun toString() = "FetchPreparationFilterQuery(query=$query)"

  companion object {
    private val operationName: f3.k_2 = object : f3.k_2 {
      override fun name() = "FetchPreparationFilterQuery"
    }

    /**
     * The alias prepation is spelled this way on purpose to match responseFields in Data and the
     * Data.prepation property; renaming one requires renaming all three.
     */
    private val queryDocument = h3.k_2.a("query FetchPreparationFilterQuery(\$query: String) {\n" +
            "  prepation: ioCentro_preparations(q: \$query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}")
  }

  class Preparation(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    val marshaller: h3.n_2
      get() {
        return object : h3.n_2 {
          override fun a(writer: h3.p_2) {
            // Fields are written in responseFields order, the same order read() uses.
            writer.e(responseFields[0], __typename)
            writer.e(responseFields[1], _doc)
            writer.e(responseFields[2], title)
          }
        }
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Preparation) return false

      return __typename == other.__typename && _doc == other._doc && title == other.title
    }

    override fun hashCode(): Int {
      return (__typename.hashCode() * 31 + _doc.hashCode()) * 31 + title.hashCode()
    }

    override fun toString(): String {
      return "Prepation(__typename=${__typename}, _doc=${_doc}, title=$title)"
    }

    companion object {
      private val responseFields = arrayOf(
        f3.n_2.e("__typename", "__typename", null, false, null),
        f3.n_2.e("_doc", "_doc", null, false, null),
        f3.n_2.e("title", "title", null, false, null)
      )

      fun read(reader: h3.o_2): Preparation {
        // Each field is declared non-null in responseFields, so a null value throws rather than
        // building a partial Preparation.
        val typename = reader.b(this.responseFields[0])!!
        val doc = reader.b(this.responseFields[1])!!
        val title = reader.b(this.responseFields[2])!!

        return Preparation(typename, doc, title)
      }
    }
  }

  class Data(
    val prepation: List<Preparation?>
  ) : f3.j_2.b_2 {
    override fun a(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          // Null entries are passed through as null so the list keeps its length and positions.
          writer.c(responseFields[0], prepation) { value, listItemWriter ->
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

      return prepation == other.prepation
    }

    override fun hashCode() = prepation.hashCode()

    override fun toString() = "Data(prepation=$prepation)"

    companion object {
      private val responseFields: Array<f3.n_2> = arrayOf(
              f3.n_2.c("prepation", "ioCentro_preparations", mapOf("q" to mapOf("kind" to "Variable",
              "variableName" to "query"), "p" to "{ limit: -1 }"), false, null)
      )

      fun read(reader: h3.o_2): Data {
        val preperations = reader.d(responseFields[0]) { listItemReader ->
          listItemReader.a { reader1 ->
            Preparation.read(reader1)
          }
        }

        // A null list throws here; an empty list is valid, and individual entries may be null.
        return  Data(preperations!!)
      }
    }


  }
}
