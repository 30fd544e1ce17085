package frontpage

import f3.h_2
import f3.j_2
import f3.k_2
import f3.l_2
import f3.n_2
import f3.p_2

/**
 * Each input defaults to h_2.c.a(). Only inputs whose b flag is true are sent, both in the
 * variables map and by VariablesMarshaller, so an unset input is left out rather than sent as
 * null.
 */
data class FrontPageContentQuerySection5Query (
  val id: h_2<String> = h_2.c.a(),
  val limit: h_2<String> = h_2.c.a(),
  val query: h_2<String> = h_2.c.a()
) : l_2<FrontPageContentQuerySection5Query.Data, FrontPageContentQuerySection5Query.Data, j_2.c_2> {
  /**
   * Kept out of serialization. It is rebuilt from the three inputs each time the query is
   * constructed.
   */
  @Transient
  private val variables = object : j_2.c_2 {
    override fun b(): h3.f_2 {
      // A new marshaller per call reads the query's current inputs through the enclosing instance.
      return VariablesMarshaller(this@FrontPageContentQuerySection5Query)
    }

    // Only the inputs that were actually set are sent as variables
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

  override fun a(): String = OPERATION_ID

  override fun d(): String = QUERY_DOCUMENT

  override fun name(): k_2 = OPERATION_NAME

  override fun c(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: p_2
  ): ak.h_2 = h3.h_2.a(
    this, autoPersistQueries, withQueryDocument,
    scalarTypeAdapters
  )

  override fun b(): h3.m_2<Data> = DataMapper()

  /**
   * The response type and the result type are the same Data, so the result is passed through
   * unchanged.
   */
  override fun e(data: Data): Data = data

  override fun f(): j_2.c_2 = variables

  class DataMapper : h3.m_2<Data> {
    override fun a(responseReader: h3.o_2): Data = Data.read(responseReader)
  }

  class VariablesMarshaller(
    private val source: FrontPageContentQuerySection5Query
  ) : h3.f_2 {
    /**
     * Mirrors the map built in variables.c(). Both must check the same b flags, or the written
     * variables and the map will disagree.
     */
    override fun a(writer: h3.g_2) {
      if (source.id.b) {
        writer.a("id", source.id.a)
      }
      if (source.limit.b) {
        writer.a("limit", source.limit.a)
      }
      if (source.query.b) {
        writer.a("query", source.query.a)
      }
    }
  }

  data class Data(
    val content: List<Content?>
  ) : j_2.b_2 {
    override fun a(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          // Items of content may be null, so a null entry is written as a null marshaller instead
          // of being skipped. This keeps list positions intact.
          writer.c(fields[0], content) { value, listItemWriter ->
            value?.forEach { listItemWriter.a(it?.marshaller()) }
          }
        }
      }
    }

    companion object {
      /**
       * The argument keys _doc, p and q are bound to the variables id, limit and query. They must
       * match the argument names in QUERY_DOCUMENT, or the cached field key will not line up with
       * the request.
       */
      private val fields: Array<n_2> = arrayOf(
        n_2.g.c("content", "ioCentro_recipesViewContents", mapOf(
          "_doc" to mapOf(
            "kind" to "Variable",
            "variableName" to "id"
          ),
"p" to mapOf(          "kind" to "Variable",
          "variableName" to "limit"
        ),          "q"      to mapOf(        "kind" to "Variable",
            "variableName" to "query"
          )),false, null)
      )

      fun read(reader: h3.o_2): Data {
        // The content list is required. Its absence throws a NullPointerException through !!,
        // while individual items may still be null.
        val content = reader.d(fields[0]) { listItemReader ->
          listItemReader.a { objectReader ->
            Content.read(objectReader)
          }
        }!!
        return Data(content = content)
      }
    }
  }

  data class Content(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val section5: Section5?
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.e(fields[1], _doc)
          writer.e(fields[2], title)
          writer.b(fields[3], section5?.marshaller())
        }
      }
    }

    companion object {
      /**
       * Indices into this array are used by position in both read and marshaller. Reordering
       * entries here without updating both would pair values with the wrong field.
       */
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.e("_doc", "_doc", null,false, null),
        n_2.g.e("title", "title", null,true, null),
        n_2.g.d("section5", "section5", null,true, null)
      )

      fun read(reader: h3.o_2): Content {
        // __typename and _doc are non-null in this model. A response missing either one fails the
        // whole parse with a NullPointerException instead of yielding a partial Content.
        val __typename = reader.b(fields[0])!!
        val _doc = reader.b(fields[1])!!
        val title = reader.b(fields[2])
        // section5 is optional. When it is absent the nested reader is not needed and the result
        // is null.
        val section5 = reader.c(fields[3]) { objectReader ->
          Section5.read(objectReader)
        }
        return Content(__typename = __typename, _doc = _doc, title = title, section5 =
        section5)
      }
    }
  }

  data class Section5(
    val __typename: String,
    val sectionContentType: SectionContentType?,
    val contentSection: ContentSection?,
    val sectionVisibility: Boolean?
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.b(fields[1], sectionContentType?.marshaller())
          writer.b(fields[2], contentSection?.marshaller())
          // sectionVisibility is a nullable Boolean, so three states survive a write and a later
          // read: true, false and absent.
          writer.a(fields[3], sectionVisibility)
        }
      }
    }

    companion object {
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.d("sectionContentType", "sectionContentType", null,true, null),
        n_2.g.d("contentSection", "contentSection", null,true, null),
        n_2.g.a("sectionVisibility", "sectionVisibility", null,true, null)
      )

      fun read(reader: h3.o_2): Section5 {
        val __typename = reader.b(fields[0])!!
        val sectionContentType = reader.c(fields[1]) { objectReader ->
          SectionContentType.read(objectReader)
        }
        val contentSection = reader.c(fields[2]) { objectReader ->
          ContentSection.read(objectReader)
        }
        // Null here means the server sent no value. It is not treated as false.
        val sectionVisibility = reader.a(fields[3])
        return Section5(__typename = __typename, sectionContentType = sectionContentType, contentSection =
        contentSection, sectionVisibility = sectionVisibility)
      }
    }
  }

  data class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.e(fields[1], title)
          writer.e(fields[2], _doc)
        }
      }
    }

    companion object {
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.e("title", "title", null,true, null),
        n_2.g.e("_doc", "_doc", null,false, null)
      )

      fun read(reader: h3.o_2): SectionContentType {
        val __typename = reader.b(fields[0])!!
        val title = reader.b(fields[1])
        val _doc = reader.b(fields[2])!!
        return SectionContentType(__typename = __typename, title = title, _doc = _doc)
      }
    }
  }

  data class ContentSection(
    val __typename: String,
    val title: String?,
    val _doc: String,
    val recipesCluster: List<RecipesCluster>?
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.e(fields[1], title)
          writer.e(fields[2], _doc)
          // Items are non-null here, unlike Data.content, so each one is marshalled directly. A
          // null list writes nothing for the items.
          writer.c(fields[3], recipesCluster) { value, listItemWriter ->
            value?.forEach { listItemWriter.a(it.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.e("title", "title", null,true, null),
        n_2.g.e("_doc", "_doc", null,false, null),
        n_2.g.c("recipesCluster", "recipesCluster", null,true, null)
      )

      fun read(reader: h3.o_2): ContentSection {
        val __typename = reader.b(fields[0])!!
        val title = reader.b(fields[1])
        val _doc = reader.b(fields[2])!!
        // The list itself may be absent, but its items may not be null
        val recipesCluster = reader.d(fields[3]) { listItemReader ->
          listItemReader.a { objectReader ->
            RecipesCluster.read(objectReader)
          }
        }?.map { it!! }
        return ContentSection(__typename = __typename, title = title, _doc = _doc, recipesCluster =
        recipesCluster)
      }
    }
  }

  data class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.e(fields[1], _doc)
          writer.e(fields[2], title)
          writer.b(fields[3], heroImage?.marshaller())
        }
      }
    }

    companion object {
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.e("_doc", "_doc", null,false, null),
        n_2.g.e("title", "title", null,true, null),
        n_2.g.d("heroImage", "heroImage", null,true, null)
      )

      fun read(reader: h3.o_2): RecipesCluster {
        val __typename = reader.b(fields[0])!!
        // _doc is required on every cluster. One cluster without it makes the enclosing
        // ContentSection read throw.
        val _doc = reader.b(fields[1])!!
        val title = reader.b(fields[2])
        val heroImage = reader.c(fields[3]) { objectReader ->
          HeroImage.read(objectReader)
        }
        return RecipesCluster(__typename = __typename, _doc = _doc, title = title, heroImage =
        heroImage)
      }
    }
  }

  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(fields[0], __typename)
          writer.e(fields[1], _doc)
        }
      }
    }

    companion object {
      private val fields: Array<n_2> = arrayOf(
        n_2.g.e("__typename", "__typename", null,false, null),
        n_2.g.e("_doc", "_doc", null,false, null)
      )

      /**
       * Both fields are required. A hero image object with either one missing is rejected rather
       * than returned half-filled.
       */
      fun read(reader: h3.o_2): HeroImage {
        val __typename = reader.b(fields[0])!!
        val _doc = reader.b(fields[1])!!
        return HeroImage(__typename = __typename, _doc = _doc)
      }
    }
  }

  companion object {
    /**
     * Returned by a() as the operation's identifier. It must change whenever QUERY_DOCUMENT
     * changes, since both describe the same operation.
     */
    private const val OPERATION_ID: String =
        "c2a1855146966cb4c6388fdaca43ca0b1c601e721df6b9cbe227f717e43100cb"
    /**
     * The field selections here must stay in step with the fields arrays of each nested class. A
     * field selected here but absent from an array is never read, and one listed in an array but
     * not selected fails its read.
     */
    private val QUERY_DOCUMENT: String = h3.k_2.a(
        """
        |query FrontPageContentQuerySection5(${'$'}id: String, ${'$'}limit: String, ${'$'}query : String) {
        |  content: ioCentro_recipesViewContents(_doc : ${'$'}id, p : ${'$'}limit, q : ${'$'}query) {
        |    __typename
        |    _doc
        |    title
        |    section5 {
        |      __typename
        |      sectionContentType {
        |        __typename
        |        title
        |        _doc
        |      }
        |      contentSection {
        |        __typename
        |        title
        |        _doc
        |        recipesCluster {
        |          __typename
        |          _doc
        |          title
        |          heroImage {
        |            __typename
        |            _doc
        |          }
        |        }
        |      }
        |      sectionVisibility
        |    }
        |  }
        |}
        """.trimMargin())
    /**
     * This name must equal the operation name inside QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: k_2 = object : k_2 {
      override fun name(): String = "FrontPageContentQuerySection5"
    }
  }

}
