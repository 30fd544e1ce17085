/*
 * Defines a GraphQL query that sends an optional search string and reads back a list of recipes,
 * each with a title, a hero image, and mood and seasonality entries. Requests go through
 * composeRequestBody, which passes this operation, its minified document and its variables object
 * to the library composer. Responses go through parse or responseFieldMapper into
 * Data.fromResponse, which calls the Recipe2, HeroImage, Mood and Seasonality readers in the order
 * of each type's RESPONSE_FIELDS array. Each nested type's marshaller writes the same fields back
 * in that order, so reading and writing share one field table per type.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer

/**
 * The default Input.absent() leaves query undefined, so no variable is sent. An Input wrapping
 * null counts as defined, and its null is written as an explicit value.
 */
class FetchFilteredRecipeListQuery(
  val query: Input<String?> = Input.absent()
) : Query<FetchFilteredRecipeListQuery.Data, FetchFilteredRecipeListQuery.Data, Operation.Variables> {
  /**
   * Returns the constant from the companion object, which is the same for every instance whatever
   * the query input holds.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Builds a new mapper on each call. It only delegates to Data.fromResponse, so the whole
   * response tree is read from the top-level recipe list down.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
  }

  /**
   * Passes both flags through unchanged. The library composer decides from them whether the
   * document text and the persisted-query extension go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Every other parse overload ends here. The library parser is given this operation, and the
   * operation supplies the mapper that turns the JSON into Data.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchFilteredRecipeListQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the ByteString into a fresh okio Buffer so it can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchFilteredRecipeListQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FetchFilteredRecipeListQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FetchFilteredRecipeListQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Fixed flags: autoPersistQueries is false and withQueryDocument is true, so this body carries
   * the full document.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Equality depends only on the query input, so two instances built with equal Inputs are
   * interchangeable.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FetchFilteredRecipeListQuery) return false

    if (query != other.query) return false

    return true
  }

  /**
   * Returns the single variables object created at construction. It reads query lazily each time
   * it marshals.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Identity, because the query's data type and its wrapped result type are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hashes only query, which keeps it consistent with equals.
   */
  override fun hashCode(): Int = query.hashCode()

  override fun name(): OperationName = OPERATION_NAME

  override fun toString(): String = "FetchFilteredRecipeListQuery(query=$query)"

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // The flag on the optional input decides whether the variable is written at all; when it
          // is unset, "query" is omitted from the variables instead of being sent as null. The map
          // built in valueMap() follows the same rule so both views agree.
          if (query.defined) {
            // When query is defined but holds null, writeString receives null, and the variable is
            // sent with a null value.
            writer.writeString("query", query.value)
          }
        }
      }
    }

    // Example: Input.absent() gives an empty map, and Input.optional("soup") gives a map with
    // "query" set to "soup".
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  /**
   * Both properties are non-null. fromResponse therefore throws if the server returns either field
   * as null.
   */
  class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    /**
     * Writes the fields in RESPONSE_FIELDS index order, the same order fromResponse reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], _doc)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is HeroImage) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false

      return true
    }

    /**
     * Standard 31-multiplier combination: hash(__typename) * 31 + hash(_doc).
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      return result
    }

    override fun toString(): String = "HeroImage(__typename=$__typename, _doc=$_doc)"

    companion object {
      /**
       * The arguments to forString are response name, field name, arguments, optional flag and
       * conditions. false here marks both fields as required.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("_doc",
              "_doc", null, false, null)
      )

      fun fromResponse(reader: ResponseReader): HeroImage {
        // The !! turns a null or missing value into a NullPointerException, which aborts parsing
        // of the whole response.
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val doc = reader.readString(RESPONSE_FIELDS[1])!!
        return HeroImage(
          __typename = typename,
          _doc = doc
        )
      }
    }
  }

  /**
   * Same shape as Seasonality, but a separate class: equals rejects a Seasonality even if every
   * field matches.
   */
  class Mood(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], _doc)
      writer.writeString(RESPONSE_FIELDS[2], title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Mood) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String = "Mood(__typename=$__typename, _doc=$_doc, title=$title)"

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("_doc",
              "_doc", null, false, null),
          ResponseField.forString("title",
              "title", null, false, null)
      )

      /**
       * Reads the three required strings in table order, and any null fails with !!.
       */
      fun fromResponse(reader: ResponseReader): Mood {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val doc = reader.readString(RESPONSE_FIELDS[1])!!
        val title = reader.readString(RESPONSE_FIELDS[2])!!
        return Mood(
          __typename = typename,
          _doc = doc,
          title = title
        )
      }
    }
  }

  /**
   * Each of the three strings is required, following the non-optional entries in its
   * RESPONSE_FIELDS.
   */
  class Seasonality(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], _doc)
      writer.writeString(RESPONSE_FIELDS[2], title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The type check also separates this class from Mood, which has identical fields.
      if (other !is Seasonality) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String = "Seasonality(__typename=$__typename, _doc=$_doc, title=$title)"

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("_doc",
              "_doc", null, false, null),
          ResponseField.forString("title",
              "title", null, false, null)
      )

      /**
       * Mirrors Mood.fromResponse. A null title makes the recipe that contains it fail to parse.
       */
      fun fromResponse(reader: ResponseReader): Seasonality {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val doc = reader.readString(RESPONSE_FIELDS[1])!!
        val title = reader.readString(RESPONSE_FIELDS[2])!!
        return Seasonality(
          __typename = typename,
          _doc = doc,
          title = title
        )
      }
    }
  }

  /**
   * Only __typename and _doc are required. A missing title, image, mood or seasonality is kept as
   * null instead of failing.
   */
  class Recipe2(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage?,
    val mood: List<Mood>?,
    val seasonality: List<Seasonality>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], _doc)
      writer.writeString(RESPONSE_FIELDS[2], title)
      // A null heroImage passes a null marshaller, which writes the field as null.
      writer.writeObject(RESPONSE_FIELDS[3], heroImage?.marshaller())
      // A null mood list is passed through, and the lambda's value?.forEach then writes nothing
      // for it. Otherwise each entry is written as a nested object.
      writer.writeList(RESPONSE_FIELDS[4], mood) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[5], seasonality) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Recipe2) return false

      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false
      if (heroImage != other.heroImage) return false
      if (mood != other.mood) return false
      if (seasonality != other.seasonality) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      // Null properties add 0, so a recipe with no title and one with a missing image hash the
      // same at those positions.
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (heroImage?.hashCode() ?: 0)
      result = 31 * result + (mood?.hashCode() ?: 0)
      result = 31 * result + (seasonality?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "Recipe(__typename=$__typename, _doc=$_doc, title=$title, heroImage=$heroImage, mood=$mood, seasonality=$seasonality)"

    companion object {
      /**
       * The last four entries are marked optional (true), matching the nullable properties of this
       * class.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("_doc",
              "_doc", null, false, null),
          ResponseField.forString("title",
              "title", null, true, null),
          ResponseField.forObject("heroImage",
              "heroImage", null, true, null),
          ResponseField.forList("mood",
              "mood", null, true, null),
          ResponseField.forList("seasonality",
              "seasonality", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Recipe2 {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        val doc = reader.readString(RESPONSE_FIELDS[1])!!
        // No !! here: title is optional, so a null string is stored as is.
        val title = reader.readString(RESPONSE_FIELDS[2])
        // The lambda runs only for a present object, and a null field yields a null heroImage.
        val heroImage = reader.readObject<HeroImage>(RESPONSE_FIELDS[3]) { reader ->
          HeroImage.fromResponse(reader)
        }
        // Each list element is read as a nested object. The map step then unwraps List<Mood?> into
        // List<Mood>, so a null element throws, while a null list stays null through the ?. call.
        val mood = reader.readList<Mood>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject { reader ->
            Mood.fromResponse(reader)
          }
        }?.map { it!! }
        // Same pattern as mood: a null list is allowed, but a null entry inside it throws.
        val seasonality = reader.readList<Seasonality>(RESPONSE_FIELDS[5]) { reader ->
          reader.readObject { reader ->
            Seasonality.fromResponse(reader)
          }
        }?.map { it!! }
        return Recipe2(
          __typename = typename,
          _doc = doc,
          title = title,
          heroImage = heroImage,
          mood = mood,
          seasonality = seasonality
        )
      }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  class Data(
    val recipe: List<Recipe2?>
  ) : Operation.Data {
    /**
     * Entries are nullable here, so a null recipe is written through a null marshaller instead of
     * being skipped.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(RESPONSE_FIELDS[0], recipe) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (recipe != other.recipe) return false

      return true
    }

    /**
     * Delegates to the list's hashCode, so order and content of the recipes both count.
     */
    override fun hashCode(): Int = recipe.hashCode()

    override fun toString(): String = "Data(recipe=$recipe)"

    companion object {
      /**
       * Maps the response name recipe to the aliased server field. Its q argument is a variable
       * reference that the library resolves from the query variable, and p is a fixed string
       * literal. The field itself is non-optional.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("recipe",
              "ioCentro_multiRecipes", mapOf<String, Any?>(
              "q" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "query"
              ),
              "p" to "{ limit: -1 }"
          ), false, null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        // Unlike mood, the elements are not unwrapped, so a null recipe entry stays null in the
        // List<Recipe2?>.
        val recipe = reader.readList<Recipe2>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject { reader ->
            Recipe2.fromResponse(reader)
          }
        }
        // The !! fails parsing only when the whole list is null, which the non-optional field
        // table forbids.
        return Data(
          recipe = recipe!!
        )
      }
    }
  }

  companion object {
    val OPERATION_ID: String =
        "3e58dc7f15daeca6dd2508ed2a35a76fc60bb0b97575916435767774033274ac"

    /**
     * The margin prefix "|" is stripped by trimMargin, and the result is then passed through
     * QueryDocumentMinifier.minify before use. ${'$'} yields a literal dollar sign so Kotlin does not treat $query as
     * string interpolation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query FetchFilteredRecipeListQuery(${'$'}query: String) {
        |  recipe: ioCentro_multiRecipes(q: ${'$'}query, p: "{ limit: -1 }") {
        |    __typename
        |    _doc
        |    title
        |    heroImage {
        |      __typename
        |      _doc
        |    }
        |    mood {
        |      __typename
        |      _doc
        |      title
        |    }
        |    seasonality {
        |      __typename
        |      _doc
        |      title
        |    }
        |  }
        |}
        """.trimMargin())

    /**
     * Private and reached only through name(). Its value matches the operation name written in
     * QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchFilteredRecipeListQuery"
    }
  }
}
