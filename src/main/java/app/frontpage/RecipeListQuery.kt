/*
 * Defines a GraphQL query for the multi-recipe field, sending optional limit and sort text as its
 * p and q arguments. The variables object writes only the inputs that are defined. The response
 * mapper turns the aliased recipes list into Recipe2 objects, and Data's marshaller writes them
 * back under the same field. Every parse and composeRequestBody overload leads to
 * SimpleOperationResponseParser or OperationRequestBodyComposer, using the default scalar adapters
 * when none are given.
 */
package app.frontpage

import app.frontpage.FetchFilteredRecipeListQuery.Recipe2
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/** All recipes matching the sort/filter text, with the same fields as the filtered recipe list. */
class RecipeListQuery(
  val limit: Input<String> = Input.absent(),
  val sort: Input<String> = Input.absent()
) : Query<RecipeListQuery.Data, RecipeListQuery.Data, Operation.Variables> {

  @Transient
  private val variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
      // An absent input leaves its key out of the map entirely, while a defined input whose value
      // is null is sent as an explicit null.
      if (limit.defined) this["limit"] = limit.value
      if (sort.defined) this["sort"] = sort.value
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (limit.defined) writer.writeString("limit", limit.value)
      if (sort.defined) writer.writeString("sort", sort.value)
    }
  }

  override fun operationId(): String = "RecipeListQuery"
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun variables(): Operation.Variables = variables
  override fun wrapData(data: Data?): Data? = data
  override fun name(): OperationName = OPERATION_NAME
  /**
   * Reads the list described by FIELDS[0] and builds each element with Recipe2.fromResponse, the
   * recipe type of the filtered list query, so this query's selection set must supply the fields
   * that type reads.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(reader.readList(FIELDS[0]) { item -> item.readObject { Recipe2.fromResponse(it) } })
  }
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  /**
   * By default the body is composed without automatic query persistence and with the full query
   * document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  class Data(val recipes: List<Recipe2?>?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(FIELDS[0], recipes) { items, listWriter -> items?.forEach { listWriter.writeObject(it?.marshaller()) } }
    }
  }

  companion object {
    /**
     * The response name recipes is an alias for the server field ioCentro_multiRecipes. Its
     * arguments p and q take the limit and sort variables, and the true flag marks the field as
     * optional, so the list may be null.
     */
    private val FIELDS = arrayOf(ResponseField.forList("recipes", "ioCentro_multiRecipes", mapOf(
        "p" to mapOf("kind" to "Variable", "variableName" to "limit"),
        "q" to mapOf("kind" to "Variable", "variableName" to "sort")), true, null))

    /**
     * Minified once, when the companion object is first used. The document's alias and arguments
     * must match FIELDS above, or the mapper will not find the list.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query RecipeListQuery(${'$'}limit: String, ${'$'}sort: String) {
        |  recipes: ioCentro_multiRecipes(p: ${'$'}limit, q: ${'$'}sort) {
        |    __typename
        |    _doc
        |    title
        |    heroImage { __typename _doc }
        |    mood { __typename _doc title }
        |    seasonality { __typename _doc title }
        |  }
        |}
        """.trimMargin())

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "RecipeListQuery"
    }
  }
}
