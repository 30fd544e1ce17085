/*
 * Describes one GraphQL query for the Apollo client: its text, its variables, and how its JSON
 * response becomes nested Kotlin data classes. Variables leave through valueMap and
 * VariablesMarshaller when a request body is composed. The response comes back through DataMapper
 * into Data.map, which reads the aliased content list and descends through Content, Section2,
 * SectionContentType, ContentSection, RecipesCluster and HeroImage, each calling the next type's
 * map. Each nested type keeps a private FIELDS array that both its map and its marshaller index by
 * position, so array order, read order and write order must agree. The marshaller methods walk the
 * same tree in reverse to write a Data back out.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Query for the front-page content list. Each of id, limit and query is an Input that defaults to
 * Input.absent(); a variable is sent only when its defined flag is set, so a default is omitted rather
 * than sent as null.
 */
data class FrontPageContentQuery(
  val id: Input<String> = Input.absent(),
  val limit: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<FrontPageContentQuery.Data, FrontPageContentQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization of the query skips this anonymous object; valueMap and
   * the marshaller read the enclosing query's Input properties each time they run.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // VariablesMarshaller writes the same three keys under the same defined checks as valueMap, so
    // a change to one must be copied into the other.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@FrontPageContentQuery)

    // Builds a fresh map on each call. A defined Input whose value is null still adds its key
    // mapped to null, while an undefined one adds nothing; with only id defined as "a1", the
    // result is {id=a1}.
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
   * Supplies the mapper that turns the top-level response object into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun composeRequestBody(withEmptyFields: Boolean, withIds: Boolean, scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      OperationRequestBodyComposer.compose(this, withEmptyFields, withIds, scalarTypeAdapters)

  /**
   * A fixed constant, not derived at runtime from QUERY_DOCUMENT.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Every parse overload ends here: a ByteString is first wrapped in an okio Buffer, and calls
   * without adapters use ScalarTypeAdapters.DEFAULT, before SimpleOperationResponseParser reads
   * the stream for this operation.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Fixes the two composer flags to false and true; the parameterless overload below also supplies
   * the default scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data serves as both the raw and the wrapped data type, so it passes through unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  // Reports the operation's generated name instead of the class name.
  override fun toString(): String =
      "FrontPageContentQuerySection2Query(id=" + id + ", limit=" + limit + ", query=" + query + ")"

  /**
   * Section type metadata read from sectionContentType; __typename and _doc are required, and
   * title may be null.
   */
  data class SectionContentType(
    val __typename: String,
    val title: String?,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], _doc)
    }

    companion object {
      /**
       * The fourth argument of each entry is the optional flag: false for __typename and _doc,
       * which is why map applies !! to them and throws NullPointerException when either comes back
       * null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
        )

      /**
       * Reads the fields in FIELDS order and passes the results straight to the constructor.
       */
      fun map(reader: ResponseReader): SectionContentType {
        val __typename = reader.readString(FIELDS[0])!!
        val title = reader.readString(FIELDS[1])
        val _doc = reader.readString(FIELDS[2])!!

        return SectionContentType(__typename, title, _doc)
      }
    }
  }

  /**
   * The innermost type, reached only through RecipesCluster.heroImage and holding two required
   * strings.
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], _doc)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
        )

      fun map(reader: ResponseReader): HeroImage {
        val __typename = reader.readString(FIELDS[0])!!
        val _doc = reader.readString(FIELDS[1])!!

        return HeroImage(__typename, _doc)
      }
    }
  }

  /**
   * One recipe cluster inside a ContentSection; its heroImage object is optional.
   */
  data class RecipesCluster(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], _doc)
      writer.writeString(FIELDS[2], title)
      // A null heroImage writes the field as a null object rather than skipping it.
      writer.writeObject(FIELDS[3], heroImage?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("heroImage", "heroImage", null, true, null)
        )

      fun map(reader: ResponseReader): RecipesCluster {
        val __typename = reader.readString(FIELDS[0])!!
        val _doc = reader.readString(FIELDS[1])!!
        val title = reader.readString(FIELDS[2])
        // readObject yields null for a null heroImage without calling HeroImage.map.
        val heroImage = reader.readObject(FIELDS[3]) { reader ->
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
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], _doc)
      // A null recipesCluster leads to no item writes; each present item writes through its own
      // nested marshaller.
      writer.writeList(FIELDS[3], recipesCluster) { _list, listItemWriter ->
        _list?.forEach { _item ->
          listItemWriter.writeObject(_item.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forList("recipesCluster", "recipesCluster", null, true, null)
        )

      fun map(reader: ResponseReader): ContentSection {
        val __typename = reader.readString(FIELDS[0])!!
        val title = reader.readString(FIELDS[1])
        val _doc = reader.readString(FIELDS[2])!!
        // The list itself may be null, but the trailing map with !! throws if any element arrived
        // null, so a list such as [cluster, null] fails the whole parse.
        val recipesCluster = reader.readList(FIELDS[3]) { reader ->
          reader.readObject { reader ->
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
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], sectionContentType?.marshaller())
      writer.writeObject(FIELDS[2], contentSection?.marshaller())
      // sectionVisibility is a nullable Boolean and is written as null when it is absent.
      writer.writeBoolean(FIELDS[3], sectionVisibility)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null),
          ResponseField.forObject("contentSection", "contentSection", null, true, null),
          ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null)
        )

      /**
       * Only __typename is required here; each nested object and the visibility flag come back as
       * null when missing.
       */
      fun map(reader: ResponseReader): Section2 {
        val __typename = reader.readString(FIELDS[0])!!
        val sectionContentType = reader.readObject(FIELDS[1]) { reader ->
          SectionContentType.map(reader)
        }
        val contentSection = reader.readObject(FIELDS[2]) { reader ->
          ContentSection.map(reader)
        }
        val sectionVisibility = reader.readBoolean(FIELDS[3])

        return Section2(__typename, sectionContentType, contentSection, sectionVisibility)
      }
    }
  }

  /**
   * One entry of the top-level content list, carrying an optional section2.
   */
  data class Content(
    val __typename:String,
    val _doc:String,
    val title : String?,
    val section2 : Section2?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], _doc)
      writer.writeString(FIELDS[2], title)
      writer.writeObject(FIELDS[3], section2?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("section2", "section2", null, true, null)
        )

      fun map(reader: ResponseReader): Content {
        val __typename = reader.readString(FIELDS[0])!!
        val _doc = reader.readString(FIELDS[1])!!
        val title = reader.readString(FIELDS[2])
        val section2 = reader.readObject(FIELDS[3]) { reader ->
          Section2.map(reader)
        }

        return Content(__typename, _doc, title, section2)
      }
    }
  }

  /**
   * Unlike recipesCluster, elements of content may be null, so the type is List<Content?> and each
   * item is written through a null-safe marshaller call.
   */
  data class Data(val content: List<Content?>) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(FIELDS[0], content) { _list, listItemWriter ->
        _list?.forEach { _item ->
          listItemWriter.writeObject(_item?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The response name is the alias content, while the server field is
       * ioCentro_recipesViewContents; the argument map binds the server arguments _doc, p and q to
       * the variables id, limit and query, matching the query text below.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList(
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

      fun map(reader: ResponseReader): Data {
        // The list is required: a null content throws from the !!, null elements are kept as null
        // entries, and an empty array yields Data(emptyList()).
        val content = reader.readList(FIELDS[0]) { reader ->
          reader.readObject { reader ->
            Content.map(reader)
          }
        }!!

        return Data(content)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
      "f3f05ab74713c200ea74bf5d4f518cd4035d55137f6ecae2305e77804b9b8036"

    /**
     * Minified once when the companion object loads; its selection order matches the FIELDS
     * arrays, and its alias and argument names must stay in step with Data's FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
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

    /**
     * Matches the operation name written in QUERY_DOCUMENT, not the Kotlin class name.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FrontPageContentQuerySection2"
    }
  }
}
