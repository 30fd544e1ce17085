/*
 * Defines one GraphQL query with three optional string variables, composes its request body
 * through Apollo, and maps the JSON reply into a tree of immutable nested classes. Outbound, the
 * constructor's Input values feed the variables object, whose marshaller writes them into the
 * request body built by composeRequestBody. Inbound, parse hands the bytes to Apollo's
 * SimpleOperationResponseParser, which calls responseFieldMapper, and that descends through
 * Data.map, Content.map, Section1.map and the smaller classes below it. Each nested class keeps a
 * private fields array in its companion that both its map and its marshaller index by position, so
 * those three must stay in the same order. Equality and hashing are structural at every level.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

/**
 * Each of the three variables is sent only when its Input is defined, so an absent Input is left
 * out of the request, while a defined Input holding null is written as an explicit null.
 */
class FrontPageContentQuerySection1Query(
  val id: Input<String> = Input.absent(),
  val limit: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<
    FrontPageContentQuerySection1Query.Data,
    FrontPageContentQuerySection1Query.Data,
    Operation.Variables> {
  /**
   * Built only from id, limit and query, so it is marked transient and kept out of Java
   * serialization of the query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the defined variables into the request JSON in the order id, limit, query, with the
    // same definedness checks as valueMap so both views agree.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        if (id.defined) {
          writer.writeString("id", id.value)
        }
        if (limit.defined) {
          writer.writeString("limit", limit.value)
        }
        if (query.defined) {
          writer.writeString("query", query.value)
        }
      }
    }

    // Builds a fresh map on each call. For example, id defined as "42", limit absent and query
    // defined as null gives {"id"="42", "query"=null}, with no "limit" key at all.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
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
   * Returns the same variables instance on every call, so the values it reports always track this
   * query's three Inputs.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The other parse overloads all funnel into this one. The parser reads the envelope and calls
   * responseFieldMapper to build Data.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection1Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the ByteString in a new okio Buffer so it can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection1Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Uses the default scalar adapters, because the query and its response use only built-in scalars
   * (String and Boolean).
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuerySection1Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuerySection1Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Passes autoPersistQueries as false and withQueryDocument as true, so the full query text is
   * always included rather than only the operation id.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the minified text built once in the companion, so the whitespace stripping is not
   * repeated per request.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * A fixed identifier for this operation's document. It must change together with QUERY_DOCUMENT,
   * or the id and the sent text would describe different queries.
   */
  override fun operationId(): String =
      "784ebee475ebed87a09b111a8d615ae15e9dd464eba3cf6d9c9537cf6d09e0fc"

  /**
   * Invoked by the response parser once the "data" object is reached. It delegates straight to
   * Data.map.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  /**
   * The general form that the no-flag overloads specialise. Callers can choose persisted-query
   * mode and whether the query text is included.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Two queries are equal when their id, limit and query Inputs compare equal in turn. The
   * variables object is excluded because it is derived from those three.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FrontPageContentQuerySection1Query) return false
    if (id != other.id) return false
    if (limit != other.limit) return false
    if (query != other.query) return false
    return true
  }

  /**
   * Combines the same three Inputs in the same order as equals with the usual multiplier of 31, so
   * equal queries hash equally.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + limit.hashCode()
    result = 31 * result + query.hashCode()
    return result
  }

  override fun toString(): String =
      "FrontPageContentQuerySection1Query(id=$id, limit=$limit, query=$query)"

  /**
   * Data is both the response type and the wrapped type here, so the value passes through
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the shared constant rather than a new object each time.
   */
  override fun name(): OperationName = OPERATION_NAME

  companion object {
    /**
     * The ${"$"} pieces emit a literal dollar sign, so Kotlin does not treat $id, $limit and
     * $query as string templates. trimMargin strips the leading "|" margins before minify compacts
     * the text. The server field is aliased to "content", and its _doc, p and q arguments are
     * bound to the id, limit and query variables.
     */
    private val QUERY_DOCUMENT: String =
        QueryDocumentMinifier.minify("""
        |query FrontPageContentQuerySection1(${"$"}id: String, ${"$"}limit: String, ${"$"}query : String) {
        |  content: ioCentro_recipesViewContents(_doc : ${"$"}id, p : ${"$"}limit, q : ${"$"}query) {
        |    __typename
        |    _doc
        |    title
        |    section1 {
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
        |        description
        |        thumbnailImage {
        |          __typename
        |          _doc
        |        }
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
        |      externalUrl
        |    }
        |  }
        |}
        """.trimMargin())

    /**
     * The returned name must match the operation name written in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FrontPageContentQuerySection1"
    }
  }

  /**
   * Root of the response. The content list itself is required, but its elements may be null.
   */
  class Data(
    val content: List<Content?>
  ) : Operation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      return content == other.content
    }

    override fun hashCode(): Int = content.hashCode()

    override fun toString(): String = "Data(content=$content)"

    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null element is written as a null object, because value?.marshaller() yields null and
        // writeObject receives that null.
        writer.writeList(fields[0], content) { value, listItemWriter ->
          value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
        }
      }
    }

    companion object {
      /**
       * Describes the aliased list field. Each argument entry has kind "Variable" plus the name of
       * the variable that supplies it, so argument values come from the query's variables. The
       * false flag marks the list as non-optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf<String,
            Any>(
            "_doc" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "id"
            ),
            "p" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "limit"
            ),
            "q" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "query"
            )
            ), false, null)
      )

      /**
       * The list is read element by element through Content.map. If the reader returns no list, !!
       * throws a NullPointerException, which matches the field being declared non-optional. Null
       * elements are kept as null.
       */
      fun map(reader: ResponseReader): Data {
        return Data(
          content = reader.readList(fields[0]) { reader ->
            reader.readObject { reader ->
              Content.map(reader)
            }
          }!!
        )
      }
    }
  }

  /**
   * One entry of the content list. __typename and _doc are required, while title and section1 may
   * be null.
   */
  class Content(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val section1: Section1?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Content) return false
      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false
      if (section1 != other.section1) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (section1?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "Content(__typename=$__typename, _doc=$_doc, title=$title, section1=$section1)"

    /**
     * Writes values in the same index order as the fields array. A null section1 produces a null
     * nested marshaller, so the field is written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], _doc)
        writer.writeString(fields[2], title)
        writer.writeObject(fields[3], section1?.marshaller())
      }
    }

    companion object {
      /**
       * The nullable flags (false, false, true, true) mirror the Kotlin types of the four
       * properties, and map and marshaller both rely on these indices.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forObject("section1", "section1", null, true, null)
      )

      /**
       * Reads the properties in array order. A missing __typename or _doc makes !! throw, so a
       * malformed entry fails the whole parse instead of yielding a partial object.
       */
      fun map(reader: ResponseReader): Content {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title = reader.readString(fields[2])
        // The nested reader is scoped to the section1 object. The lambda runs only when that
        // object is present, otherwise section1 stays null.
        val section1 = reader.readObject(fields[3]) { reader ->
          Section1.map(reader)
        }
        return Content(
          __typename = __typename,
          _doc = _doc,
          title = title,
          section1 = section1
        )
      }
    }
  }

  /**
   * Every property except __typename is optional. sectionVisibility is a nullable Boolean, so "not
   * sent" stays distinct from false.
   */
  class Section1(
    val __typename: String,
    val sectionContentType: SectionContentType?,
    val contentSection: ContentSection?,
    val sectionVisibility: Boolean?,
    val externalUrl: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Section1) return false
      if (__typename != other.__typename) return false
      if (sectionContentType != other.sectionContentType) return false
      if (contentSection != other.contentSection) return false
      if (sectionVisibility != other.sectionVisibility) return false
      if (externalUrl != other.externalUrl) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (sectionContentType?.hashCode() ?: 0)
      result = 31 * result + (contentSection?.hashCode() ?: 0)
      result = 31 * result + (sectionVisibility?.hashCode() ?: 0)
      result = 31 * result + (externalUrl?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        """Section1(__typename=$__typename, sectionContentType=$sectionContentType, contentSection=$contentSection, sectionVisibility=$sectionVisibility, externalUrl=$externalUrl)"""

    /**
     * Nested objects are written through their own marshallers, and a null child writes null for
     * that field.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeObject(fields[1], sectionContentType?.marshaller())
        writer.writeObject(fields[2], contentSection?.marshaller())
        writer.writeBoolean(fields[3], sectionVisibility)
        writer.writeString(fields[4], externalUrl)
      }
    }

    companion object {
      /**
       * Five entries indexed 0 to 4. Only __typename is non-optional, matching the single !! in
       * map.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null),
        ResponseField.forObject("contentSection", "contentSection", null, true, null),
        ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null),
        ResponseField.forString("externalUrl", "externalUrl", null, true, null)
      )

      /**
       * Reads the two nested objects first and then the two scalars, following the array indices
       * so that each read uses the field description that matches its type.
       */
      fun map(reader: ResponseReader): Section1 {
        val __typename = reader.readString(fields[0])!!
        val sectionContentType = reader.readObject(fields[1]) { reader ->
          SectionContentType.map(reader)
        }
        val contentSection = reader.readObject(fields[2]) { reader ->
          ContentSection.map(reader)
        }
        val sectionVisibility = reader.readBoolean(fields[3])
        val externalUrl = reader.readString(fields[4])
        return Section1(
          __typename = __typename,
          sectionContentType = sectionContentType,
          contentSection = contentSection,
          sectionVisibility = sectionVisibility,
          externalUrl = externalUrl
        )
      }
    }
  }

  /**
   * In this class the field order is __typename, title, _doc, unlike Content where _doc comes
   * before title. Its indices follow only its own fields array.
   */
  class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SectionContentType) return false
      if (__typename != other.__typename) return false
      if (title != other.title) return false
      if (_doc != other._doc) return false
      return true
    }

    /**
     * title contributes 0 when null. The two required strings are hashed directly.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + _doc.hashCode()
      return result
    }

    override fun toString(): String =
        "SectionContentType(__typename=$__typename, title=$title, _doc=$_doc)"

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], title)
        writer.writeString(fields[2], _doc)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("_doc", "_doc", null, false, null)
      )

      /**
       * title may be null, but a missing __typename or _doc throws through !!.
       */
      fun map(reader: ResponseReader): SectionContentType {
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        return SectionContentType(
          __typename = __typename,
          title = title,
          _doc = _doc
        )
      }
    }
  }

  /**
   * recipesCluster may be null as a whole, but once present it holds only non-null elements, as
   * enforced in map.
   */
  class ContentSection(
    val __typename: String,
    val title: String?,
    val _doc: String,
    val description: String?,
    val thumbnailImage: ThumbnailImage?,
    val recipesCluster: List<RecipesCluster>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ContentSection) return false
      if (__typename != other.__typename) return false
      if (title != other.title) return false
      if (_doc != other._doc) return false
      if (description != other.description) return false
      if (thumbnailImage != other.thumbnailImage) return false
      if (recipesCluster != other.recipesCluster) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (description?.hashCode() ?: 0)
      result = 31 * result + (thumbnailImage?.hashCode() ?: 0)
      result = 31 * result + (recipesCluster?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        """ContentSection(__typename=$__typename, title=$title, _doc=$_doc, description=$description, thumbnailImage=$thumbnailImage, recipesCluster=$recipesCluster)"""

    /**
     * Writes four scalars, then the optional thumbnail object, then the cluster list, matching
     * indices 0 to 5.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], title)
        writer.writeString(fields[2], _doc)
        writer.writeString(fields[3], description)
        writer.writeObject(fields[4], thumbnailImage?.marshaller())
        // The elements are non-null by type, so each one's marshaller is called directly. A null
        // list is still passed to writeList, which receives it as the value.
        writer.writeList(fields[5], recipesCluster) { value, listItemWriter ->
          value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
        }
      }
    }

    companion object {
      /**
       * Six entries. __typename and _doc are required, and the remaining four, including the
       * recipesCluster list, are optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forObject("thumbnailImage", "thumbnailImage", null, true, null),
        ResponseField.forList("recipesCluster", "recipesCluster", null, true, null)
      )

      /**
       * Builds the section from six reads in array order, delegating the thumbnail to
       * ThumbnailImage.map and each cluster to RecipesCluster.map.
       */
      fun map(reader: ResponseReader): ContentSection {
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        val description = reader.readString(fields[3])
        val thumbnailImage = reader.readObject(fields[4]) { reader ->
          ThumbnailImage.map(reader)
        }
        // The map { it!! } step turns List<RecipesCluster?> into List<RecipesCluster>. A missing
        // list gives null without error, while a list such as [A, null] throws at the null
        // element, failing the parse.
        val recipesCluster = reader.readList(fields[5]) { reader ->
          reader.readObject { reader ->
            RecipesCluster.map(reader)
          }
        }?.map { it!! }
        return ContentSection(
          __typename = __typename,
          title = title,
          _doc = _doc,
          description = description,
          thumbnailImage = thumbnailImage,
          recipesCluster = recipesCluster
        )
      }
    }
  }

  /**
   * Holds only the type name and _doc of the thumbnail, both required.
   */
  class ThumbnailImage(
    val __typename: String,
    val _doc: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ThumbnailImage) return false
      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    override fun toString(): String = "ThumbnailImage(__typename=$__typename, _doc=$_doc)"

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], _doc)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null)
      )

      /**
       * Either missing value makes !! throw, so an incomplete thumbnail object fails parsing
       * rather than becoming null.
       */
      fun map(reader: ResponseReader): ThumbnailImage {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        return ThumbnailImage(
          __typename = __typename,
          _doc = _doc
        )
      }
    }
  }

  /**
   * One element of a section's recipesCluster list. title and heroImage are optional.
   */
  class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RecipesCluster) return false
      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false
      if (heroImage != other.heroImage) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (heroImage?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "RecipesCluster(__typename=$__typename, _doc=$_doc, title=$title, heroImage=$heroImage)"

    /**
     * A null heroImage writes null for index 3, and the three strings are written first in array
     * order.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], _doc)
        writer.writeString(fields[2], title)
        writer.writeObject(fields[3], heroImage?.marshaller())
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forObject("heroImage", "heroImage", null, true, null)
      )

      /**
       * Required _doc and __typename are read with !!, and heroImage is mapped only when the
       * nested object is present.
       */
      fun map(reader: ResponseReader): RecipesCluster {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title = reader.readString(fields[2])
        val heroImage = reader.readObject(fields[3]) { reader ->
          HeroImage.map(reader)
        }
        return RecipesCluster(
          __typename = __typename,
          _doc = _doc,
          title = title,
          heroImage = heroImage
        )
      }
    }
  }

  /**
   * Same two-field shape as ThumbnailImage, but a separate class, so the two types never compare
   * equal to each other.
   */
  class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is HeroImage) return false
      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    override fun toString(): String = "HeroImage(__typename=$__typename, _doc=$_doc)"

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], _doc)
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null)
      )

      /**
       * Both fields are required, so a missing value throws through !! and aborts the parse.
       */
      fun map(reader: ResponseReader): HeroImage {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        return HeroImage(
          __typename = __typename,
          _doc = _doc
        )
      }
    }
  }
}
