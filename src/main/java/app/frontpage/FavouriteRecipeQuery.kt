/*
 * Describes one GraphQL query that fetches a list of recipes, filtered by an optional string
 * variable named query. Each recipe has a type name, _doc, an optional title and an optional hero
 * image. The variables object serializes that variable, and composeRequestBody hands this
 * operation and its flags to OperationRequestBodyComposer. parse gives the response to
 * SimpleOperationResponseParser with this operation, whose responseFieldMapper() builds Data.
 * Data, Recipe and HeroImage each read themselves by index into their private $responseFields
 * array and write themselves back in the same order through marshaller(), so the arrays, readers,
 * writers and query text must stay aligned.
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
 * With the default Input.absent() the query variable is undefined, so FavouriteRecipeQuery() sends
 * no variables at all; as a data class, two instances with equal query inputs compare equal.
 */
data class FavouriteRecipeQuery(

  val query: Input<String> = Input.absent()
) : Query<FavouriteRecipeQuery.Data, FavouriteRecipeQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the variables as input fields; the only key is query, written as a string.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // The variable is written only when query.defined is set, so an unset query is left out of the
          // request entirely instead of being sent as null.
          if (this@FavouriteRecipeQuery.query.defined) {
            writer.writeString("query", query.value)
          }
        }
      }
    }

    // This must follow the same key and condition as the writer in marshaller(), or the map and the
    // serialized variables will disagree.
    override fun valueMap(): Map<String, Any?>  {
      // Example: with query defined as "pasta" the result is {query=pasta}; with Input.absent() it
      // is an empty map, not {query=null}.
      val result = mutableMapOf<String, Any?>()
      if (this@FavouriteRecipeQuery.query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  /**
   * Every instance returns the same OPERATION_ID, whatever its variables.
   */
  override fun operationId(): String = OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      /**
       * Data(responseReader) resolves to Data.Companion.invoke, since the Data constructor takes a
       * list, so parsing runs through the field reads defined there.
       */
      override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }
  }

  /**
   * Passes both flags unchanged; the shorter composeRequestBody overloads below fix them at false
   * and true.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Every other parse overload ends here, after the input and the scalar adapters have been
   * settled.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FavouriteRecipeQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a fresh okio Buffer so it can be read as a BufferedSource.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FavouriteRecipeQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Without explicit adapters, ScalarTypeAdapters.DEFAULT is used.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FavouriteRecipeQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FavouriteRecipeQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Fixed to autoPersistQueries = false and withQueryDocument = true, so this overload asks for
   * the full query text to be included.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the response data type and the wrapped type, so it is returned unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Class represents GraphQL response object
   */
  data class Data(
    val recipe: List<Recipe>
  ) : Operation.Data  {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // The recipe list is written under field 0; each item writes itself through
        // Recipe.marshaller() as a nested object.
        writer.writeList(`$responseFields`[0], recipe) { value, listItemWriter ->
                                          value?.forEach { value -> listItemWriter.writeObject(value?.marshaller())}}
      }
    }

    companion object {
      /**
       * The response key is the alias recipe while the server field is ioCentro_multiRecipes; its
       * argument q points at the variable query instead of a literal, and false marks the list as
       * not optional.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forList("recipe", "ioCentro_multiRecipes", mapOf("q" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "query"
                )), false, null)
      )

      /**
       * A missing recipe list or any null item fails with a NullPointerException from the !!
       * calls; an empty list gives Data(recipe = emptyList()).
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
                  recipe = reader.readList(`$responseFields`[0]) { listItemReader -> listItemReader.readObject { Recipe(it) } }?.map { it!! }!!)
      }
    }
  }

  data class Recipe(
    val __typename: String,
    val _doc: String,
    /**
     * title of recipe
     */
    val title: String?,
    /**
     * main image of recipe
     */
    val heroImage: HeroImage?
  )  {
    /**
     * Writes fields in the same order and at the same indexes as $responseFields; a null heroImage
     * is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(`$responseFields`[0], __typename)
          writer.writeString(`$responseFields`[1], _doc)
          writer.writeString(`$responseFields`[2], title)
          writer.writeObject(`$responseFields`[3], heroImage?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The fourth argument is the optional flag: __typename and _doc are required, title and
       * heroImage optional, matching the nullability of the properties.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forObject("heroImage", "heroImage", null, true, null)
      )

      /**
       * __typename and _doc must be present or the !! throws; title and heroImage may be null, and
       * heroImage is built through HeroImage.invoke.
       */
      operator fun invoke(reader: ResponseReader): Recipe = reader.run {
        Recipe(
                  __typename = reader.readString(`$responseFields`[0])!!,
                  _doc = reader.readString(`$responseFields`[1])!!,
                  title = reader.readString(`$responseFields`[2]),
                  heroImage = reader.readObject(`$responseFields`[3]) { HeroImage(it) })
      }
    }
  }

  /**
   * Image model
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  )  {
    /**
     * Mirrors HeroImage.invoke, writing __typename and _doc at the same indexes they are read
     * from.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(`$responseFields`[0], __typename)
          writer.writeString(`$responseFields`[1], _doc)
        }
      }
    }

    companion object {
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("_doc", "_doc", null, false, null)
      )

      /**
       * Both fields are required, so a null __typename or _doc throws a NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): HeroImage = reader.run {
        HeroImage(
                  __typename = reader.readString(`$responseFields`[0])!!,
                  _doc = reader.readString(`$responseFields`[1])!!)
      }
    }
  }

  companion object {
    /**
     * ${'$'} inserts a literal dollar sign, so the text reads $query instead of Kotlin
     * interpolating a variable; minify then compacts the whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query FavouriteRecipeQuery(${'$'}query: String) {\n" +
            "  recipe: ioCentro_multiRecipes(q: ${'$'}query) {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "    heroImage {\n" +
            "      __typename\n" +
            "      _doc\n" +
            "    }\n" +
            "  }\n" +
            "}"
    )

    /**
     * The name reported by name() for every instance.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FavouriteRecipeQuery"
    }

    const val OPERATION_ID: String =
        "e1e20c4944e7f0cba2bddf90df751750178cbfde6919701c9ac74244aa867eed"
  }
}
