/*
 * Describes one GraphQL query that fetches a list of bean types, each with a type name, _doc and
 * title, filtered by an optional string variable named query. It follows the same path as the
 * recipe query: the variables object writes query only when defined, composeRequestBody delegates
 * to OperationRequestBodyComposer, and parse builds Data through responseFieldMapper(). Unlike
 * that query, the field also receives a fixed argument p. The literal text of p appears both in
 * QUERY_DOCUMENT and in the Data field definition, so the two must be changed together.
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
 * Defaults to Input.absent(), so FetchBeanFilterQuery() carries no variables and only the fixed p
 * argument is passed as a value.
 */
data class FetchBeanFilterQuery(

  val query: Input<String> = Input.absent()
) : Query<FetchBeanFilterQuery.Data, FetchBeanFilterQuery.Data, Operation.Variables> {

  /**
   * Kept out of Java serialization; reads query from the enclosing instance on each call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // An absent query writes nothing, not a null string, matching valueMap() below.
          if (this@FetchBeanFilterQuery.query.defined) {
            writer.writeString("query", query.value)
          }
        }
      }
    }

    override fun valueMap(): Map<String, Any?>  {
      // Example: a defined query of "arabica" yields {query=arabica}; an absent one yields an
      // empty map.
      val result = mutableMapOf<String, Any?>()
      if (this@FetchBeanFilterQuery.query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      /**
       * Calls Data.Companion.invoke, which reads the beanType list field.
       */
      override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }
  }

  /**
   * Flags pass straight through; the shorter overloads below fix them at false and true.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * All parse overloads funnel into this one with this operation and the chosen scalar adapters.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchBeanFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchBeanFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FetchBeanFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FetchBeanFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * autoPersistQueries is false and withQueryDocument is true, so the request asks for the query
   * text to be included.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Bean type represents different kinds of bean to filter through.
   */
  data class BeanType(
    val __typename: String,
    val _doc: String,
    val title: String
  )  {
    /**
     * Writes __typename, _doc and title at the same indexes they are read from.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(`$responseFields`[0], __typename)
          writer.writeString(`$responseFields`[1], _doc)
          writer.writeString(`$responseFields`[2], title)
        }
      }
    }

    companion object {
      /**
       * Unlike the recipe title, title here has the optional flag false, so it is required and
       * non-null in BeanType.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, false, null)
      )

      /**
       * All three fields are required; a null value from the reader throws at the matching !!.
       */
      operator fun invoke(reader: ResponseReader): BeanType = reader.run {
        BeanType(
                  __typename = reader.readString(`$responseFields`[0])!!,
                  _doc = reader.readString(`$responseFields`[1])!!,
                  title = reader.readString(`$responseFields`[2])!!)
      }
    }
  }

  data class Data(
    val beanType: List<BeanType>
  ) : Operation.Data  {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Each bean type is written as a nested object through BeanType.marshaller().
        writer.writeList(`$responseFields`[0], beanType) { value, listItemWriter ->
                                          value?.forEach { value -> listItemWriter.writeObject(value?.marshaller())}}
      }
    }

    companion object {
      /**
       * The arguments map carries q as a reference to the variable query and p as the literal
       * string "{ limit: -1 }", the same text as in QUERY_DOCUMENT; false makes the list required.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forList("beanType", "ioCentro_beanTypes", mapOf("q" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "query"),
                  "p" to "{ limit: -1 }"), false, null)
      )

      /**
       * A missing list or a null item throws from the !! calls; an empty list gives Data(beanType
       * = emptyList()).
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
                  beanType = reader.readList(`$responseFields`[0]) { listItemReader -> listItemReader.readObject { BeanType(it) } }?.map { it!! }!!)
      }
    }
  }

  companion object {
    /**
     * The escaped quotes send p as a GraphQL string literal, and ${'$'} yields a literal $query;
     * minify compacts the whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query FetchBeanFilterQuery(${'$'}query: String) {\n" +
            "  beanType: ioCentro_beanTypes(q: ${'$'}query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}"
    )

    /**
     * Returned by name() for every instance.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchBeanFilterQuery"
    }

    const val OPERATION_ID: String =
        "e8f136d3ddea89ee67f4cb027192c17fee7ff70660be58e8d73ac7152be359d7"
  }
}
