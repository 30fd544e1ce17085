/*
 * Declares one GraphQL query with three optional string variables, together with the typed tree
 * its response is read into. A caller builds the query from id, limit and query Inputs. The
 * variables object writes only the defined ones, and composeRequestBody pairs them with the
 * minified document built from OPERATION_DEFINITION. On the way back, parse hands the bytes to the
 * library's response parser with this operation, so responseFieldMapper and Data.map walk down the
 * nested classes through each companion's map. Every nested class keeps a private fields array
 * whose index order is shared by its map and its marshaller, and the selections in
 * OPERATION_DEFINITION must name the same fields.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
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
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Each constructor Input defaults to absent, so a query built with no arguments sends no variables
 * at all; the three values are fixed for the life of the instance.
 */
class FrontPageContentQuerySection3Query(
  val id: Input<String> = Input.absent(),
  val limit: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<FrontPageContentQuerySection3Query.Data, FrontPageContentQuerySection3Query.Data, Operation.Variables> {

  /**
   * The field is excluded from JVM serialization. The anonymous object keeps no copies; it reads
   * id, limit and query from the enclosing query each time it is used.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the defined variables into the request.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // Each variable is checked on its own, so with only limit defined as "10" the writer
          // receives just limit = "10". A defined Input whose value is null is still written,
          // while an absent one is skipped.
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
    }

    // Map of the defined variables, built on each call.
    override fun valueMap(): Map<String, Any?> {
      // This builds the same key set as `marshaller()`, in the same order. A new map is returned on every
      // call, so changing it does not affect the query.
      val map = mutableMapOf<String, Any?>()
      // For example, with id and query defined as "a" and "b" and limit absent, the result is
      // {id=a, query=b}.
      if (id.defined) {
        map["id"] = id.value
      }
      if (limit.defined) {
        map["limit"] = limit.value
      }
      if (query.defined) {
        map["query"] = query.value
      }
      return map
    }
  }

  // Variables of this query.
  override fun variables(): Operation.Variables = variables

  /**
   * Returns the single OperationName held in the companion, so every call gives the same object.
   */
  override fun name(): OperationName = OPERATION_NAME

  // Operation id.
  override fun operationId(): String = "4bcdefa8be569e653f4f4b55e34aabe460bbbb00d22da1c346232f96dbb0a080"

  // Minified query document.
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection3Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in a fresh okio Buffer and delegates to the BufferedSource overload, so both
   * forms parse the same way.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection3Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Uses the library's default scalar adapters, which suffice here because every leaf in the
   * selection is a String or a Boolean.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuerySection3Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuerySection3Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Passes false for persisting and true for including the document, the same flags a caller would
   * give to the three-argument overload below to send the full minified query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the minified text computed once at class initialisation, not on each call.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  // Passes the parsed data through unchanged.
  override fun wrapData(data: Data?): Data? {
    return data
  }

  // Maps a response reader to the query's data.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        // Data.map requires the content list to be present, so a response without it fails here
        // rather than yielding empty data.
        return Data.map(responseReader)
      }
    }
  }

  // Builds the request body for this query.
  override fun composeRequestBody(
    persistQuery: Boolean,
    includeDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString {
    // Unlike the no-argument overloads, this one lets the caller choose the persisted-query and
    // document flags.
    return OperationRequestBodyComposer.compose(this, persistQuery, includeDocument, scalarTypeAdapters)
  }

  /**
   * Each Input is printed through its own toString, so absent and defined variables appear as the
   * Input class renders them.
   */
  override fun toString(): String {
    return "FrontPageContentQuerySection3Query(id=$id, limit=$limit, query=$query)"
  }

  /**
   * Two queries are equal when all three Inputs are equal in turn, checked in the order id, limit,
   * query; the first mismatch returns false.
   */
  override fun equals(obj: Any?): Boolean {
    if (obj === this) {
      return true
    }
    if (obj !is FrontPageContentQuerySection3Query) {
      return false
    }
    if (id != obj.id) {
      return false
    }
    if (limit != obj.limit) {
      return false
    }
    if (query != obj.query) {
      return false
    }
    return true
  }

  /**
   * Combines the three Input hashes with the usual factor of 31: with hashes a, b and c the result
   * is (31 * a + b) * 31 + c, which matches equals because both use the same three fields.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + limit.hashCode()
    result = 31 * result + query.hashCode()
    return result
  }

  /**
   * Root of the response. content is non-null, but its entries may be null, because each list item
   * is read as an object that can be missing.
   */
  data class Data(
    val content: List<Content?>
  ) : Operation.Data {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Data) {
        return false
      }
      if (content != other.content) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = content.hashCode()
      return result
    }

    /**
     * Writes the data back in the response shape. A null entry in content is written as a null
     * object, so the list keeps its length and order.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeList(fields[0], this@Data.content) { value, listItemWriter ->
            if (value != null) {
              for (it in value) {
                listItemWriter.writeObject(it?.marshaller())
              }
            }
          }
        }
      }
    }

    companion object {
      /**
       * Response name content is the alias used in OPERATION_DEFINITION, and the field name after
       * it is the server field. The arguments refer to the variables by name: _doc takes id, p
       * takes limit and q takes query. The false flag marks the list as non-null.
       */
      private val fields: Array<ResponseField> = arrayOf(ResponseField
          .forList("content", "ioCentro_recipesViewContents", mapOf<String,
          Any>("_doc" to mapOf("kind" to "Variable", "variableName" to "id"),
          "p" to mapOf("kind" to "Variable", "variableName" to "limit"),
          "q" to mapOf("kind" to "Variable", "variableName" to "query")), false,
          null))

      /**
       * readList with the non-null assertion throws if content is missing or null. Each element
       * goes through readObject, so a null element stays null in the list.
       */
      fun map(reader: ResponseReader): Data {
        return Data(reader.readList(fields[0]
        ) { listItemReader ->
          listItemReader.readObject { Content.map(it) }
        }!!)
      }
    }
  }

  /**
   * One item of the content list. __typename and _doc are required, and the remaining three may be
   * null.
   */
  data class Content(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val section1: Section1?,
    val section3: Section3?
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Content) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (section1 != other.section1) {
        return false
      }
      if (section3 != other.section3) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (section1?.hashCode() ?: 0)
      result = 31 * result + (section3?.hashCode() ?: 0)
      return result
    }

    /**
     * Writes the five fields in the same index order as the fields array. A null section is passed
     * as a null marshaller, so it is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@Content.__typename)
          writer.writeString(fields[1], this@Content._doc)
          writer.writeString(fields[2], this@Content.title)
          writer.writeObject(fields[3], this@Content.section1?.marshaller())
          writer.writeObject(fields[4], this@Content.section3?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The nullable flags are false only for __typename and _doc, matching the non-null
       * assertions in map.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("section1", "section1", null, true, null),
          ResponseField.forObject("section3", "section3", null, true, null))

      /**
       * The reads follow the fields order. A null __typename or _doc throws, while title and both
       * sections simply become null.
       */
      fun map(reader: ResponseReader): Content {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title =
            reader.readString(fields[2])
        val section1 =
            reader.readObject(fields[3]) { reader -> Section1.map(reader) }
        val section3 =
            reader.readObject(fields[4]) { reader -> Section3.map(reader) }
        return Content(__typename, _doc, title, section1, section3)
      }
    }
  }

  /**
   * The first section of a content item. Only __typename is required; the nested objects, the
   * visibility flag and the URL may each be absent.
   */
  data class Section1(
    val __typename: String,
    val sectionContentType: SectionContentType?,
    val contentSection: ContentSection?,
    val sectionVisibility: Boolean?,
    val externalUrl: String?
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Section1) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (sectionContentType != other.sectionContentType) {
        return false
      }
      if (contentSection != other.contentSection) {
        return false
      }
      if (sectionVisibility != other.sectionVisibility) {
        return false
      }
      if (externalUrl != other.externalUrl) {
        return false
      }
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

    /**
     * Index order here must match the companion's fields array, because the writer is given
     * fields[i] for each value.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@Section1.__typename)
          writer.writeObject(fields[1], this@Section1.sectionContentType?.marshaller())
          writer.writeObject(fields[2], this@Section1.contentSection?.marshaller())
          writer.writeBoolean(fields[3], this@Section1.sectionVisibility)
          writer.writeString(fields[4], this@Section1.externalUrl)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null),
          ResponseField.forObject("contentSection", "contentSection", null, true, null),
          ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null),
          ResponseField.forString("externalUrl", "externalUrl", null, true, null))

      /**
       * sectionContentType and contentSection are read only when present; a null object in the
       * response leaves the property null, and their map functions are not called.
       */
      fun map(reader: ResponseReader): Section1 {
        val __typename = reader.readString(fields[0])!!
        val sectionContentType = reader
            .readObject(fields[1]) { reader -> SectionContentType.map(reader) }
        val contentSection =
            reader.readObject(fields[2]) { reader -> ContentSection.map(reader) }
        val sectionVisibility =
            reader.readBoolean(fields[3])
        val externalUrl = reader.readString(fields[4])
        return Section1(__typename, sectionContentType, contentSection, sectionVisibility,
            externalUrl)
      }
    }
  }

  /**
   * __typename and _doc are required and title is optional, so map asserts on indexes 0 and 2
   * only.
   */
  data class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is SectionContentType) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + _doc.hashCode()
      return result
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@SectionContentType.__typename)
          writer.writeString(fields[1], this@SectionContentType.title)
          writer.writeString(fields[2], this@SectionContentType._doc)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null))

      /**
       * Reads in fields order, so a null _doc throws even though title before it was read as null.
       */
      fun map(reader: ResponseReader): SectionContentType {
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        return SectionContentType(__typename, title, _doc)
      }
    }
  }

  /**
   * Holds a title, description, thumbnail and an optional list of clusters. The list itself may be
   * null, but none of its entries may be.
   */
  data class ContentSection(
    val __typename: String,
    val title: String?,
    val _doc: String,
    val description: String?,
    val thumbnailImage: ThumbnailImage?,
    val recipesCluster: List<RecipesCluster>?
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is ContentSection) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      if (description != other.description) {
        return false
      }
      if (thumbnailImage != other.thumbnailImage) {
        return false
      }
      if (recipesCluster != other.recipesCluster) {
        return false
      }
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

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@ContentSection.__typename)
          writer.writeString(fields[1], this@ContentSection.title)
          writer.writeString(fields[2], this@ContentSection._doc)
          writer.writeString(fields[3], this@ContentSection.description)
          writer.writeObject(fields[4], this@ContentSection.thumbnailImage?.marshaller())
          // Entries are written through it.marshaller() without a null check, which relies on the
          // non-null entry type that map enforces.
          writer.writeList(fields[5], this@ContentSection.recipesCluster) { value, listItemWriter ->
            if (value != null) {
              for (it in value) {
                listItemWriter.writeObject(it.marshaller())
              }
            }
          }
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forObject("thumbnailImage", "thumbnailImage", null, true, null),
          ResponseField.forList("recipesCluster", "recipesCluster", null, true, null))

      fun map(reader: ResponseReader): ContentSection {
        val __typename = reader.readString(fields[0])!!
        val title = reader.readString(fields[1])
        val _doc = reader.readString(fields[2])!!
        val description =
            reader.readString(fields[3])
        val thumbnailImage =
            reader.readObject(fields[4]) { reader -> ThumbnailImage.map(reader) }
        // A missing or null recipesCluster stays null because of the safe call. If the list exists
        // but holds a null entry, the assertion in the map step throws, so one null cluster fails
        // the whole response.
        val recipesCluster =
            reader.readList(fields[5]) { reader -> reader.readObject { reader -> RecipesCluster.map(reader) } }
                ?.map { it!! }
        return ContentSection(__typename, title, _doc, description, thumbnailImage, recipesCluster)
      }
    }
  }

  /**
   * Reference to an image by __typename and _doc; both are required, so a null in either makes map
   * throw.
   */
  data class ThumbnailImage(
    val __typename: String,
    val _doc: String
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is ThumbnailImage) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@ThumbnailImage.__typename)
          writer.writeString(fields[1], this@ThumbnailImage._doc)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null))

      fun map(reader: ResponseReader): ThumbnailImage {
        val __typename = reader.readString(fields[0])!!
        val _doc =
            reader.readString(fields[1])!!
        return ThumbnailImage(__typename, _doc)
      }
    }
  }

  /**
   * One cluster in recipesCluster. __typename and _doc are required, while title and heroImage may
   * be null.
   */
  data class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is RecipesCluster) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (heroImage != other.heroImage) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (heroImage?.hashCode() ?: 0)
      return result
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@RecipesCluster.__typename)
          writer.writeString(fields[1], this@RecipesCluster._doc)
          writer.writeString(fields[2], this@RecipesCluster.title)
          writer.writeObject(fields[3], this@RecipesCluster.heroImage?.marshaller())
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("heroImage", "heroImage", null, true, null))

      /**
       * heroImage is read as an object only when present; otherwise it is left null and
       * HeroImage.map is not called.
       */
      fun map(reader: ResponseReader): RecipesCluster {
        val __typename = reader.readString(fields[0])!!
        val _doc = reader.readString(fields[1])!!
        val title =
            reader.readString(fields[2])
        val heroImage =
            reader.readObject(fields[3]) { reader -> HeroImage.map(reader) }
        return RecipesCluster(__typename, _doc, title, heroImage)
      }
    }
  }

  /**
   * Same two required strings as ThumbnailImage but a separate type, so equals never matches a
   * ThumbnailImage holding the same values.
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is HeroImage) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (_doc != other._doc) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@HeroImage.__typename)
          writer.writeString(fields[1], this@HeroImage._doc)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null))

      fun map(reader: ResponseReader): HeroImage {
        val __typename = reader.readString(fields[0])!!
        val _doc =
            reader.readString(fields[1])!!
        return HeroImage(__typename, _doc)
      }
    }
  }

  /**
   * The second section of a content item, with a required __typename and an optional visibility
   * flag.
   */
  data class Section3(
    val __typename: String,
    val sectionVisibility: Boolean?
  ) {

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      if (other !is Section3) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (sectionVisibility != other.sectionVisibility) {
        return false
      }
      return true
    }

    /**
     * With sectionVisibility null the result is 31 times the __typename hash plus 0, the same as
     * when the flag is absent.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (sectionVisibility?.hashCode() ?: 0)
      return result
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@Section3.__typename)
          writer.writeBoolean(fields[1], this@Section3.sectionVisibility)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null))

      fun map(reader: ResponseReader): Section3 {
        val __typename = reader.readString(fields[0])!!
        val sectionVisibility =
            reader.readBoolean(fields[1])
        return Section3(__typename, sectionVisibility)
      }
    }
  }

  companion object {
    /**
     * The aliases and selections here must line up with the fields arrays: the response names read
     * by map come from this text, so a field added here needs a matching ResponseField and
     * constructor property.
     */
    private const val OPERATION_DEFINITION: String = "query FrontPageContentQuerySection3(\$id: String, \$limit: String, \$query : String) {\n  content: ioCentro_recipesViewContents(_doc : \$id, p : \$limit, q : \$query) {\n    __typename\n    _doc\n    title\n    section1 {\n      __typename\n      sectionContentType {\n        __typename\n        title\n        _doc\n      }\n      contentSection {\n        __typename\n        title\n        _doc\n        description\n        thumbnailImage {\n          __typename\n          _doc\n        }\n        recipesCluster {\n          __typename\n          _doc\n          title\n          heroImage {\n            __typename\n            _doc\n          }\n        }\n      }\n      sectionVisibility\n      externalUrl\n    }\n    section3 {\n      __typename\n      sectionVisibility\n    }\n  }\n}"

    /**
     * Built once when the companion is initialised and shared by every instance, so queryDocument
     * stays cheap on repeated calls.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(OPERATION_DEFINITION)

    /**
     * A single shared object whose name matches the operation name in OPERATION_DEFINITION.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "FrontPageContentQuerySection3"
      }
    }
  }
}
