package app.frontpage

/**
 * Query for the front-page content list. Each of id, limit and query is an f3.h_2 that defaults to
 * f3.h_2.c.a(); a variable is sent only when its flag b is set, so a default is omitted rather
 * than sent as null.
 */
data class FrontPageContentQuery(
  val id: f3.h_2<String> = f3.h_2.c.a(),
  val limit: f3.h_2<String> = f3.h_2.c.a(),
  val query: f3.h_2<String> = f3.h_2.c.a()
) : f3.l_2<FrontPageContentQuery.Data, FrontPageContentQuery.Data, f3.j_2.c_2> {
  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2 {
    override fun b(): h3.f_2 = VariablesMarshaller(this@FrontPageContentQuery)

    // Builds the variable map under the same rules as VariablesMarshaller, so both paths give the
    // same keys. With only limit set, the result is {"limit"=...}; with none set it is an empty
    // map.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (id.b) {
        result["id"] = id.a
      }
      if (limit.b) {
        result["limit"] = limit.a
      }
      if (query.b) {
        result["query"] = query.a
      }
      return result
    }
  }

  /**
   * A new mapper is returned on each call; it holds no state.
   */
  override fun b(): h3.m_2<Data> = DataMapper()

  override fun c(withEmptyFields: Boolean, withIds: Boolean, scalarTypeAdapters: f3.p_2): ak.h_2 =
      h3.h_2.a(this, withEmptyFields, withIds, scalarTypeAdapters)

  override fun a(): String = OPERATION_ID

  override fun d(): String = QUERY_DOCUMENT

  override fun f(): f3.j_2.c_2 = variables

  override fun name(): f3.k_2 = OPERATION_NAME

  /**
   * The wrapped data type is the same as the raw data type, so the data passes through unchanged.
   */
  override fun e(data: Data): Data = data

  // Reports the operation's generated name instead of the class name.
  override fun toString(): String =
      "FrontPageContentQuerySection2Query(id=" + id + ", limit=" + limit + ", query=" + query + ")"

  /**
   * In every nested type, the FIELDS order must match the indices used in marshaller() and map(),
   * and the fourth argument of each field entry marks whether it may be null.
   */
  data class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.e(FIELDS[1], title)
      writer.e(FIELDS[2], _doc)
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
            f3.n_2.g.e("__typename", "__typename", null, false, null),
            f3.n_2.g.e("title", "title", null, true, null),
          f3.n_2.g.e("_doc", "_doc", null, false, null)
        )

      fun map(reader: h3.o_2): SectionContentType {
        // The fields declared as not nullable are asserted with !!, so a response that lacks
        // __typename or _doc fails here with a NullPointerException rather than building a partial
        // object.
        val __typename = reader.b(FIELDS[0])!!
        val title = reader.b(FIELDS[1])
        val _doc = reader.b(FIELDS[2])!!

        return SectionContentType(__typename, title, _doc)
      }
    }
  }

  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.e(FIELDS[1], _doc)
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false, null),
          f3.n_2.g.e("_doc", "_doc", null, false, null)
        )

      fun map(reader: h3.o_2): HeroImage {
        val __typename = reader.b(FIELDS[0])!!
        val _doc = reader.b(FIELDS[1])!!

        return HeroImage(__typename, _doc)
      }
    }
  }

  data class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.e(FIELDS[1], _doc)
      writer.e(FIELDS[2], title)
      // A null heroImage is written as a null object, not skipped.
      writer.b(FIELDS[3], heroImage?.marshaller())
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false, null),
          f3.n_2.g.e("_doc", "_doc", null, false, null),
          f3.n_2.g.e("title", "title", null, true, null),
          f3.n_2.g.d("heroImage", "heroImage", null, true, null)
        )

      fun map(reader: h3.o_2): RecipesCluster {
        val __typename = reader.b(FIELDS[0])!!
        val _doc = reader.b(FIELDS[1])!!
        val title = reader.b(FIELDS[2])
        val heroImage = reader.c(FIELDS[3]) { reader ->
          HeroImage.map(reader)
        }

        return RecipesCluster(__typename, _doc, title, heroImage)
      }
    }
  }

  data class ContentSection(
    val __typename: String,
    val title: String?,
    val _doc: String,
    val recipesCluster: List<RecipesCluster>?
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.e(FIELDS[1], title)
      writer.e(FIELDS[2], _doc)
      // A null list is passed to the writer as null, and the writer lambda then writes no items.
      writer.c(FIELDS[3], recipesCluster) { _list, listItemWriter ->
        _list?.forEach { _item ->
          listItemWriter.a(_item.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false, null),
          f3.n_2.g.e("title", "title", null, true, null),
          f3.n_2.g.e("_doc", "_doc", null, false, null),
          f3.n_2.g.c("recipesCluster", "recipesCluster", null, true, null)
        )

      fun map(reader: h3.o_2): ContentSection {
        val __typename = reader.b(FIELDS[0])!!
        val title = reader.b(FIELDS[1])
        val _doc = reader.b(FIELDS[2])!!
        // The list itself may be null, but each element is asserted non-null, so a null entry
        // inside recipesCluster makes the whole mapping throw.
        val recipesCluster = reader.d(FIELDS[3]) { reader ->
          reader.a { reader ->
            RecipesCluster.map(reader)
          }
        }?.map { it!! }

        return ContentSection(__typename, title, _doc, recipesCluster)
      }
    }
  }

  data class Section2(
    val __typename: String,
    val sectionContentType: SectionContentType?,
    val contentSection: ContentSection?,
    val sectionVisibility: Boolean?
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.b(FIELDS[1], sectionContentType?.marshaller())
      writer.b(FIELDS[2], contentSection?.marshaller())
      // Boolean field, so it uses its own writer and reader methods; null means the flag is
      // absent, which is not the same as false.
      writer.a(FIELDS[3], sectionVisibility)
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false, null),
          f3.n_2.g.d("sectionContentType", "sectionContentType", null, true, null),
          f3.n_2.g.d("contentSection", "contentSection", null, true, null),
          f3.n_2.g.a("sectionVisibility", "sectionVisibility", null, true, null)
        )

      fun map(reader: h3.o_2): Section2 {
        val __typename = reader.b(FIELDS[0])!!
        val sectionContentType = reader.c(FIELDS[1]) { reader ->
          SectionContentType.map(reader)
        }
        val contentSection = reader.c(FIELDS[2]) { reader ->
          ContentSection.map(reader)
        }
        val sectionVisibility = reader.a(FIELDS[3])

        return Section2(__typename, sectionContentType, contentSection, sectionVisibility)
      }
    }
  }

  data class Content(
    val __typename:String,
    val _doc:String,
    val title : String?,
    val section2 : Section2?
  ) {
    fun marshaller(): h3.n_2 = h3.n_2 { writer ->
      writer.e(FIELDS[0], __typename)
      writer.e(FIELDS[1], _doc)
      writer.e(FIELDS[2], title)
      writer.b(FIELDS[3], section2?.marshaller())
    }

    companion object {
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.e("__typename", "__typename", null, false, null),
          f3.n_2.g.e("_doc", "_doc", null, false, null),
          f3.n_2.g.e("title", "title", null, true, null),
          f3.n_2.g.d("section2", "section2", null, true, null)
        )

      fun map(reader: h3.o_2): Content {
        val __typename = reader.b(FIELDS[0])!!
        val _doc = reader.b(FIELDS[1])!!
        val title = reader.b(FIELDS[2])
        val section2 = reader.c(FIELDS[3]) { reader ->
          Section2.map(reader)
        }

        return Content(__typename, _doc, title, section2)
      }
    }
  }

  /**
   * Entries may be null while the list may not. This differs from recipesCluster, whose entries
   * may not be null.
   */
  data class Data(val content: List<Content?>) : f3.j_2.b_2 {
    override fun a(): h3.n_2 = h3.n_2 { writer ->
      writer.c(FIELDS[0], content) { _list, listItemWriter ->
        _list?.forEach { _item ->
          listItemWriter.a(_item?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The response key is "content" but the server field is ioCentro_recipesViewContents. Its
       * arguments _doc, p and q are bound to the variables id, limit and query. These must stay in
       * step with QUERY_DOCUMENT.
       */
      private val FIELDS: Array<f3.n_2> = arrayOf(
          f3.n_2.g.c(
            "content",
            "ioCentro_recipesViewContents",
            mapOf(
                "_doc" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "id"
                ),
                "p" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "limit"
                ),
              "q" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "query"
                )
            ),
            false,
            null
          )
      )

      fun map(reader: h3.o_2): Data {
        // The list is not nullable, so a missing content field throws. Null elements are kept as
        // they are.
        val content = reader.d(FIELDS[0]) { reader ->
          reader.a { reader ->
            Content.map(reader)
          }
        }!!

        return Data(content)
      }
    }
  }

  companion object {
    /**
     * Identifies this exact query text. It must be regenerated whenever QUERY_DOCUMENT changes, or
     * the two will disagree.
     */
    const val OPERATION_ID: String =
      "f3f05ab74713c200ea74bf5d4f518cd4035d55137f6ecae2305e77804b9b8036"

    /**
     * Field order in this text should match the FIELDS arrays above. The alias "content:" is what
     * makes the response key "content".
     */
    val QUERY_DOCUMENT: String = h3.k_2.a(
      "query FrontPageContentQuerySection2(\$id: String, \$limit: String, \$query : String) {\n"+
          "  content: ioCentro_recipesViewContents(_doc : \$id, p : \$limit, q : \$query) {\n" +
          "    __typename\n" +
          "    _doc\n" +
          "    title\n"+
          "    section2 {\n" +
          "      __typename\n" +
          "      sectionContentType {\n" +
          "        __typename\n" +
          "        title\n" +
          "        _doc\n" +
          "      }\n" +
          "      contentSection {\n" +
          "        __typename\n" +
          "        title\n" +
          "        _doc\n" +
          "        recipesCluster {\n" +
          "          __typename\n" +
          "          _doc\n" +
          "          title\n" +
          "          heroImage {\n" +
          "            __typename\n" +
          "            _doc\n" +
          "          }\n" +
          "        }\n" +
          "      }\n" +
          "      sectionVisibility\n" +
          "    }\n" +
          "  }\n" +
          "}"
    )

    val OPERATION_NAME: f3.k_2 = object : f3.k_2 {
      // Must match the name after "query" in QUERY_DOCUMENT.
      override fun name(): String = "FrontPageContentQuerySection2"
    }
  }
}
