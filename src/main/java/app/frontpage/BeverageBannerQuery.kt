/*
 * Defines a GraphQL query for the Apollo runtime that reads ioCentro_recipesViewContents under the
 * alias content and turns the JSON reply into a tree of immutable data classes. The optional
 * inputs id and query become the variables that feed the field arguments _doc and q, and only
 * inputs that are defined reach the request. To read a reply, parse hands the source to
 * SimpleOperationResponseParser, which calls responseFieldMapper. Data.invoke then builds Content,
 * Section9 and the deeper types top down, each looking up fields through its own RESPONSE_FIELDS
 * array. Each marshaller walks the same arrays to write an instance back out, so the field list,
 * the document text and the constructors must stay in step.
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
import okio.ByteString

/**
 * Equality and hashCode come only from id and query, because those are the only constructor
 * properties; two queries with the same inputs compare equal.
 */
data class BeverageBannerQuery(
  public val id: Input<String> = Input.absent(),
  public val query: Input<String> = Input.absent()
) : Query<BeverageBannerQuery.Data, BeverageBannerQuery.Data, Operation.Variables> {
  /**
   * Built from id and query when the instance is created, and marked transient so Java
   * serialization skips it.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes variables into the request body. An absent Input writes no key at all, while a
    // defined Input whose value is null writes an explicit null. The server can tell the two cases
    // apart.
    public override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      public override fun marshal(writer: InputFieldWriter) {
        if (id.defined) {
          writer.writeString("id", id.value)
        }
        if (query.defined) {
          writer.writeString("query", query.value)
        }
      }
    }

    // Mirrors the marshaller as a plain map, so it holds zero, one or two entries. For example, id
    // = Input.optional("a") with query left absent gives a map with the single entry "id" to "a".
    public override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (id.defined) {
        result["id"] = id.value
      }
      if (query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  /**
   * Returned unchanged as the operation identifier. The request body composer can send it when the
   * full document text is left out.
   */
  public override fun operationId(): String = "bb50f1c6f9580509c5a747c1b2a253a75d0ed7fe65cec485a7221e8a7d35e2d9"


  /**
   * The three other parse overloads all end here. A ByteString is wrapped in a fresh Buffer, and
   * the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<BeverageBannerQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<BeverageBannerQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<BeverageBannerQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<BeverageBannerQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Uses autoPersist false and withQueryDocument true, so the default body always carries the full
   * minified document together with the variables.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is used both as the raw and the wrapped type, so the value passes through unchanged,
   * including null.
   */
  public override fun wrapData(data: Data?): Data? = data

  public override fun variables(): Operation.Variables = variables

  public override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Entry point the response parser uses to turn the root reader into Data. Delegating to
   * Data.invoke keeps all field reading in the companion objects.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = object :
      ResponseFieldMapper<Data> {
    public override fun map(responseReader: ResponseReader): BeverageBannerQuery.Data = Data.invoke(responseReader)
  }

  /**
   * The content list itself is required, but its entries may be null. This matches the
   * List<Content?> type and the nullable item handling in the marshaller.
   */
  public data class Data(
    public val content: List<Content?>
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeList(RESPONSE_FIELDS[0], content) { value, listItemWriter -> value?.forEach {
                item -> listItemWriter.writeObject(item?.marshaller()) } } }
    public companion object {
      /**
       * The arguments bind _doc to the variable id and q to the variable query by name. Renaming a
       * variable in QUERY_DOCUMENT or in the Variables object therefore means updating this map
       * too. The false argument marks the list as non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("content",
          "ioCentro_recipesViewContents", mapOf("_doc" to mapOf("kind" to "Variable",
          "variableName" to "id"), "q" to mapOf("kind" to "Variable", "variableName" to "query"
          )), false, null))

      public operator fun invoke(reader: ResponseReader): Data = reader.run {
        val content = readList<Content>(RESPONSE_FIELDS[0]) { reader ->
                reader.readObject<Content> { reader -> Content(reader) } }
        // The non-null assertion throws NullPointerException if the reply has no content list or
        // has it as null.
        Data(content = content!!)
      }
    }
  }

  /**
   * One entry of the content list. Only __typename and _doc are required, and title and section9
   * may be null.
   */
  public data class Content(
    public val __typename: String,
    public val _doc: String,
    public val title: String?,
    public val section9: Section9?
  ) {
    /**
     * Writes each property under the ResponseField at the matching index of RESPONSE_FIELDS.
     * Reordering that array without updating these indices would put values under the wrong keys.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], _doc)
        writer.writeString(RESPONSE_FIELDS[2], title)
        writer.writeObject(RESPONSE_FIELDS[3], section9?.marshaller()) }
    public companion object {
      /**
       * Index order here is the contract that marshaller and invoke both rely on. The boolean
       * argument is true for the optional fields, title and section9.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("section9", "section9", null, true, null))

      public operator fun invoke(reader: ResponseReader): Content = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val _doc = readString(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val section9 = readObject<Section9>(RESPONSE_FIELDS[3]) { reader ->
            Section9(reader) }
        // A missing __typename or _doc throws here, while a missing title or section9 simply
        // becomes null.
        Content(__typename = __typename!!, _doc = _doc!!, title = title, section9 = section9)
      }
    }
  }

  /**
   * Nested section holding two optional sub-objects, a visibility flag and a link string. Only
   * __typename is required.
   */
  public data class Section9(
    public val __typename: String,
    public val sectionContentType: SectionContentType?,
    public val contentSection: ContentSection?,
    public val sectionVisibility: Boolean?,
    public val externalUrl: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], sectionContentType?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[2], contentSection?.marshaller())
        writer.writeBoolean(RESPONSE_FIELDS[3], sectionVisibility)
        writer.writeString(RESPONSE_FIELDS[4], externalUrl) }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forObject("sectionContentType",
          "sectionContentType", null, true, null), ResponseField.forObject("contentSection",
          "contentSection", null, true, null), ResponseField.forBoolean("sectionVisibility",
          "sectionVisibility", null, true, null), ResponseField.forString("externalUrl", "externalUrl",
          null, true, null))

      /**
       * Sub-objects are built by calling their own invoke through readObject, and a null object in
       * the reply skips that call and yields null.
       */
      public operator fun invoke(reader: ResponseReader): Section9 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val sectionContentType = readObject<SectionContentType>(RESPONSE_FIELDS[1]) { reader ->
            SectionContentType(reader) }
        val contentSection = readObject<ContentSection>(RESPONSE_FIELDS[2]) { reader ->
            ContentSection(reader) }
        // Stays null when the reply omits the flag or sends null, so callers must decide how to
        // treat an unknown visibility.
        val sectionVisibility = readBoolean(RESPONSE_FIELDS[3])
        val externalUrl = readString(RESPONSE_FIELDS[4])
        Section9(__typename = __typename!!, sectionContentType = sectionContentType,
            contentSection = contentSection, sectionVisibility = sectionVisibility, externalUrl =
            externalUrl)
      }
    }
  }

  /**
   * Reference to a content type. Here __typename and _doc are required and title is optional.
   */
  public data class SectionContentType(
    public val __typename: String,
    public val title: String?,
    public val _doc: String
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], title)
        writer.writeString(RESPONSE_FIELDS[2], _doc) }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null))

      public operator fun invoke(reader: ResponseReader): SectionContentType = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val title = readString(RESPONSE_FIELDS[1])
        val _doc = readString(RESPONSE_FIELDS[2])
        // Throws if __typename or _doc is absent. Note that _doc sits at index 2 here, not index 1
        // as in Content.
        SectionContentType(__typename = __typename!!, title = title, _doc = _doc!!)
      }
    }
  }

  /**
   * Holds the descriptive texts, an optional thumbnail and an optional list of recipe clusters.
   * Only __typename and _doc are required.
   */
  public data class ContentSection(
    public val __typename: String,
    public val title: String?,
    public val _doc: String,
    public val description: String?,
    public val thumbnailImage: ThumbnailImage?,
    public val recipesCluster: List<RecipesCluster>?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], title)
        writer.writeString(RESPONSE_FIELDS[2], _doc)
        writer.writeString(RESPONSE_FIELDS[3], description)
        writer.writeObject(RESPONSE_FIELDS[4], thumbnailImage?.marshaller())
        // The cluster list may be null as a whole, but its items are typed non-null, so each item
        // is written without a null check.
        writer.writeList(RESPONSE_FIELDS[5], recipesCluster) { value, listItemWriter ->
                value?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } } }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null), ResponseField.forString("description",
          "description", null, true, null), ResponseField.forObject("thumbnailImage", "thumbnailImage",
          null, true, null), ResponseField.forList("recipesCluster", "recipesCluster", null,
          true, null))

      public operator fun invoke(reader: ResponseReader): ContentSection = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val title = readString(RESPONSE_FIELDS[1])
        val _doc = readString(RESPONSE_FIELDS[2])
        val description = readString(RESPONSE_FIELDS[3])
        val thumbnailImage = readObject<ThumbnailImage>(RESPONSE_FIELDS[4]) { reader ->
            ThumbnailImage(reader) }
        // readList yields a list with nullable items. The map with !! throws NullPointerException
        // on the first null element, while a null list stays null through the safe call.
        val recipesCluster = readList<RecipesCluster>(RESPONSE_FIELDS[5]) { reader ->
            reader.readObject<RecipesCluster> { reader -> RecipesCluster(reader) } }?.map { it!! }
        // Every optional field, including the whole recipesCluster list, may be null in the built
        // object.
        ContentSection(__typename = __typename!!, title = title, _doc = _doc!!, description =
            description, thumbnailImage = thumbnailImage, recipesCluster = recipesCluster)
      }
    }
  }

  /**
   * Image reference carrying only its type name and document identifier, both required.
   */
  public data class ThumbnailImage(
    public val __typename: String,
    public val _doc: String
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], _doc) }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("_doc", "_doc", null, false, null))

      public operator fun invoke(reader: ResponseReader): ThumbnailImage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val _doc = readString(RESPONSE_FIELDS[1])
        // Both fields are asserted non-null, so a reply missing either one fails the whole parse.
        ThumbnailImage(__typename = __typename!!, _doc = _doc!!)
      }
    }
  }

  /**
   * One cluster in a content section. Its heroImage is optional and is read through
   * HeroImage.invoke.
   */
  public data class RecipesCluster(
    public val __typename: String,
    public val _doc: String,
    public val title: String?,
    public val heroImage: HeroImage?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], _doc)
        writer.writeString(RESPONSE_FIELDS[2], title)
        writer.writeObject(RESPONSE_FIELDS[3], heroImage?.marshaller()) }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null), ResponseField.forObject("heroImage",
          "heroImage", null, true, null))

      public operator fun invoke(reader: ResponseReader): RecipesCluster = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val _doc = readString(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val heroImage = readObject<HeroImage>(RESPONSE_FIELDS[3]) { reader ->
            HeroImage(reader) }
        // Throws if __typename or _doc is missing. An absent heroImage leaves the property null.
        RecipesCluster(__typename = __typename!!, _doc = _doc!!, title = title, heroImage =
            heroImage)
      }
    }
  }

  /**
   * Same shape as ThumbnailImage, but kept as a separate type because it is read under a different
   * parent field.
   */
  public data class HeroImage(
    public val __typename: String,
    public val _doc: String
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], _doc) }
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("_doc", "_doc", null, false, null))

      public operator fun invoke(reader: ResponseReader): HeroImage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])
        val _doc = readString(RESPONSE_FIELDS[1])
        // Both fields are required. A null value for either one throws and aborts parsing of the
        // enclosing RecipesCluster.
        HeroImage(__typename = __typename!!, _doc = _doc!!)
      }
    }
  }

  public companion object {
    /**
     * Minified once, when the companion object is first loaded. ${'$'} inserts a literal dollar
     * sign, so the text contains $id and $query instead of Kotlin templates. The alias content and
     * every selected field name must match the response names in the RESPONSE_FIELDS arrays, or
     * readString and readObject will not find the values.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query BeverageBannerQuery(${'$'}id: String, ${'$'}query : String) {\n" +
        "  content: ioCentro_recipesViewContents(_doc:${'$'}id, q : ${'$'}query) {\n" +
        "    __typename\n" +
        "    _doc\n" +
        "    title\n" +
        "    section9 {\n" +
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
        "        description\n" +
        "        thumbnailImage {\n" +
        "          __typename\n" +
        "          _doc\n" +
        "        }\n" +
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
        "      externalUrl\n" +
        "    }\n" +
        "  }\n" +
        "}"
    )

    /**
     * Returns the same name that the query document declares after the keyword query.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "BeverageBannerQuery"
    }
  }
}
