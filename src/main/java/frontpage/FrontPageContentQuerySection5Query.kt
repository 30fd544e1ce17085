/*
 * Defines a GraphQL query for the Apollo runtime that fetches a list of content items, each with a
 * nested section5 tree, using three optional string variables. To send it,
 * OperationRequestBodyComposer takes queryDocument(), operationId() and variables() and builds the
 * request body. To read the reply, SimpleOperationResponseParser calls responseFieldMapper(),
 * which leads to DataMapper and Data.read. Data.read then descends through Content, Section5,
 * SectionContentType, ContentSection, RecipesCluster and HeroImage, and each one reads its fields
 * by index from its own fields array. Each nested marshaller writes those same fields back in the
 * same order, and every field declared non-optional is forced with !!, so a null there throws
 * during reading.
 */
package frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Each input defaults to Input.absent(). Only inputs whose defined flag is true are sent, both in the
 * variables map and by VariablesMarshaller, so an unset input is left out rather than sent as
 * null.
 */
data class FrontPageContentQuerySection5Query (
  val id: Input<String> = Input.absent(),
  val limit: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<FrontPageContentQuerySection5Query.Data, FrontPageContentQuerySection5Query.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    // Each call returns a new VariablesMarshaller that reads the query's current inputs through
    // the outer reference.
    override fun marshaller(): InputFieldMarshaller {
      return VariablesMarshaller(this@FrontPageContentQuerySection5Query)
    }

    // Only the inputs that were actually set are sent as variables
    override fun valueMap(): Map<String, Any?> {
      // A new map is built on every call. For example, FrontPageContentQuerySection5Query(limit =
      // Input.fromNullable("10")) yields {"limit": "10"}, with no id or query keys.
      val result = mutableMapOf<String, Any?>()
      // An input that is defined but holds null still gets its key, mapped to null, so an explicit
      // null differs from leaving the input absent.
      if (id.defined) {
        result["id"] = id.value
      }
      if (limit.defined) {
        result["limit"] = limit.value
      }
      if (query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  /**
   * Gives OperationRequestBodyComposer the identifier for this operation, alongside or in place of
   * the query text.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Parses a full JSON response body; the parser builds Data through responseFieldMapper() and
   * uses the adapters for any custom scalars.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection5Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection5Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * DEFAULT adapters are enough here because this query selects only built-in String and Boolean
   * scalars.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuerySection5Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuerySection5Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Passing false and true means the body carries the full query document and does not ask for an
   * automatically persisted query.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  /**
   * The text was minified once, when the companion object was initialized, so every call returns
   * the same string.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * General form of the two overloads above: autoPersistQueries and withQueryDocument pick whether
   * the composer adds the persisted-query id and whether it includes the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString = OperationRequestBodyComposer.compose(
    this, autoPersistQueries, withQueryDocument,
    scalarTypeAdapters
  )

  /**
   * DataMapper has no state, so a new one per call is harmless.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  /**
   * Data is both the response data type and the wrapped type here, so it is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the single Variables object held by this instance; its valueMap() and marshaller()
   * read the inputs again on each call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Entry point the parser uses to turn the top-level response object into Data.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
  }

  /**
   * Keeps a reference to the query, not a snapshot, so it writes whatever inputs the query holds
   * when marshal runs.
   */
  class VariablesMarshaller(
    private val source: FrontPageContentQuerySection5Query
  ) : InputFieldMarshaller {
    /**
     * Mirrors the map built in variables.valueMap(). Both must check the same defined flags, or the written
     * variables and the map will disagree.
     */
    override fun marshal(writer: InputFieldWriter) {
      // The value passed on can be null when the input was set explicitly to null.
      if (source.id.defined) {
        writer.writeString("id", source.id.value)
      }
      if (source.limit.defined) {
        writer.writeString("limit", source.limit.value)
      }
      if (source.query.defined) {
        writer.writeString("query", source.query.value)
      }
    }
  }

  /**
   * Root of the response. The content list itself is required, but its items may be null, which is
   * why the list is typed List<Content?>.
   */
  data class Data(
    val content: List<Content?>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null item is written through writeObject(null), which keeps its place in the list.
          writer.writeList(fields[0], content) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
          }
        }
      }
    }

    companion object {
      /**
       * The response name "content" is the alias in QUERY_DOCUMENT for
       * ioCentro_recipesViewContents. The argument map ties _doc, p and q to the variables id,
       * limit and query, as in the query text, and false marks the field as required.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf(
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

      /**
       * The !! throws a NullPointerException if the content list is missing or null. Items are not
       * forced, so a null item stays null in the list.
       */
      fun read(reader: ResponseReader): Data {
        val content = reader.readList(fields[0]) { listItemReader ->
          listItemReader.readObject { objectReader ->
            Content.read(objectReader)
          }
        }!!
        return Data(content = content)
      }
    }
  }

  /**
   * One item of the content list, identified by _doc and carrying an optional section5 subtree.
   */
  data class Content(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val section5: Section5?
  ) {
    /**
     * Writes each field to the slot of the same index in fields, so the order here must follow
     * that array.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], _doc)
          writer.writeString(fields[2], title)
          writer.writeObject(fields[3], section5?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The index of each entry is used by both read and marshaller. Only title and section5 are
       * marked optional (true), matching the nullable properties.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forString("_doc", "_doc", null,false, null),
        ResponseField.forString("title", "title", null,true, null),
        ResponseField.forObject("section5", "section5", null,true, null)
      )

      fun read(reader: ResponseReader): Content {
        // __typename and _doc are required, so a null in the response fails here instead of
        // producing a partial Content.
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title = reader.readString(fields[2])
        // When section5 is null in the response, the value is null and Section5.read is not
        // reached for it.
        val section5 = reader.readObject(fields[3]) { objectReader ->
          Section5.read(objectReader)
        }
        return Content(__typename = __typename, _doc = _doc, title = title, section5 =
        section5)
      }
    }
  }

  /**
   * Holds the optional sectionContentType and contentSection objects together with a nullable
   * visibility flag.
   */
  data class Section5(
    val __typename: String,
    val sectionContentType: SectionContentType?,
    val contentSection: ContentSection?,
    val sectionVisibility: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeObject(fields[1], sectionContentType?.marshaller())
          writer.writeObject(fields[2], contentSection?.marshaller())
          // A null sectionVisibility is written as null, just as it was read.
          writer.writeBoolean(fields[3], sectionVisibility)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forObject("sectionContentType", "sectionContentType", null,true, null),
        ResponseField.forObject("contentSection", "contentSection", null,true, null),
        ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null,true, null)
      )

      fun read(reader: ResponseReader): Section5 {
        // Only __typename is required at this level; the other three fields may each be null.
        val __typename = reader.readString(fields[0])!!
        val sectionContentType = reader.readObject(fields[1]) { objectReader ->
          SectionContentType.read(objectReader)
        }
        val contentSection = reader.readObject(fields[2]) { objectReader ->
          ContentSection.read(objectReader)
        }
        // readBoolean returns null for a null value, which is why sectionVisibility is Boolean?.
        val sectionVisibility = reader.readBoolean(fields[3])
        return Section5(__typename = __typename, sectionContentType = sectionContentType, contentSection =
        contentSection, sectionVisibility = sectionVisibility)
      }
    }
  }

  /**
   * In this type title comes before _doc, unlike in Content, so the indexes in read and marshaller
   * follow this array's order and not Content's.
   */
  data class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], title)
          writer.writeString(fields[2], _doc)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forString("title", "title", null,true, null),
        ResponseField.forString("_doc", "_doc", null,false, null)
      )

      fun read(reader: ResponseReader): SectionContentType {
        // For example, a response of {"__typename":"X","title":null,"_doc":"d"} gives
        // SectionContentType("X", null, "d"). A null _doc would throw at the next !!.
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        return SectionContentType(__typename = __typename, title = title, _doc = _doc)
      }
    }
  }

  /**
   * Carries the optional recipesCluster list, which may be absent as a whole but holds no null
   * items.
   */
  data class ContentSection(
    val __typename: String,
    val title: String?,
    val _doc: String,
    val recipesCluster: List<RecipesCluster>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], title)
          writer.writeString(fields[2], _doc)
          // The items are non-null by type, so their marshaller is called directly. A null list
          // writes null for the whole field.
          writer.writeList(fields[3], recipesCluster) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forString("title", "title", null,true, null),
        ResponseField.forString("_doc", "_doc", null,false, null),
        ResponseField.forList("recipesCluster", "recipesCluster", null,true, null)
      )

      fun read(reader: ResponseReader): ContentSection {
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        // The list itself may be absent, but its items may not be null
        val recipesCluster = reader.readList(fields[3]) { listItemReader ->
          listItemReader.readObject { objectReader ->
            RecipesCluster.read(objectReader)
          }
        }?.map { it!! }
        // recipesCluster is null only when the whole list was null in the response; an empty list
        // stays empty.
        return ContentSection(__typename = __typename, title = title, _doc = _doc, recipesCluster =
        recipesCluster)
      }
    }
  }

  /**
   * One cluster entry inside contentSection, with an optional heroImage.
   */
  data class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], _doc)
          writer.writeString(fields[2], title)
          // A null heroImage is written as a null object and not skipped.
          writer.writeObject(fields[3], heroImage?.marshaller())
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forString("_doc", "_doc", null,false, null),
        ResponseField.forString("title", "title", null,true, null),
        ResponseField.forObject("heroImage", "heroImage", null,true, null)
      )

      fun read(reader: ResponseReader): RecipesCluster {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title = reader.readString(fields[2])
        val heroImage = reader.readObject(fields[3]) { objectReader ->
          HeroImage.read(objectReader)
        }
        return RecipesCluster(__typename = __typename, _doc = _doc, title = title, heroImage =
        heroImage)
      }
    }
  }

  /**
   * Leaf type of the tree; both of its fields are required strings.
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          writer.writeString(fields[1], _doc)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null,false, null),
        ResponseField.forString("_doc", "_doc", null,false, null)
      )

      fun read(reader: ResponseReader): HeroImage {
        // Either field being null in the response throws here, which also aborts the read of the
        // RecipesCluster that contains this image.
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        return HeroImage(__typename = __typename, _doc = _doc)
      }
    }
  }

  /**
   * Constants shared by every instance of this query.
   */
  companion object {
    /**
     * Returned by operationId() as the operation's identifier. It must change whenever QUERY_DOCUMENT
     * changes, since both describe the same operation.
     */
    private const val OPERATION_ID: String =
        "c2a1855146966cb4c6388fdaca43ca0b1c601e721df6b9cbe227f717e43100cb"
    /**
     * trimMargin strips the leading | margins, and ${'$'} puts a literal $ into the raw string so
     * that $id, $limit and $query are not treated as Kotlin templates. The minifier then shortens
     * the whitespace of the text once, when the class loads.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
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
     * The name matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FrontPageContentQuerySection5"
    }
  }

}
