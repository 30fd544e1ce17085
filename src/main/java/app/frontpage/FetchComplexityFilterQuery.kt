/*
 * Builds and decodes a GraphQL query for a list of complexity entries, each carrying a type name,
 * _doc and optional title, filtered by an optional query string. SimpleOperationResponseParser
 * drives decoding through responseFieldMapper into Data.map, and then Complexity.map for each
 * element. The FIELDS arrays must use the response names in QUERY_DOCUMENT, because the reader
 * locates each value by those names. The marshallers re-emit the same fields in the same order.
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
 * With the default Input.absent(), no query variable is sent; a defined Input with a null value
 * sends query as null.
 */
data class FetchComplexityFilterQuery (
    val query: Input<String> = Input.absent()
) : Query<FetchComplexityFilterQuery.Data, FetchComplexityFilterQuery.Data, Operation.Variables> {

    /**
     * Sent to identify the operation when the body omits the query text.
     */
    override fun operationId(): String = "3f8b5e4afae7de9205e4effc0cc552d5b7936558382f90a69f97775df3f2a66d"

    override fun composeRequestBody(
        sendQueryDocument: Boolean,
        autoPersistQueries: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQueries, scalarTypeAdapters)
    }

    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchComplexityFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Copies the bytes into a new Buffer and delegates; the overloads without adapters fall back
     * to ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchComplexityFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FetchComplexityFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FetchComplexityFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    /**
     * Fixes sendQueryDocument to false and autoPersistQueries to true, and the no-argument
     * overload below inherits both choices.
     */
    override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.map(responseReader)
      }
    }
  }

    /**
     * Identity, because the same Data class serves as the raw and the wrapped result.
     */
    override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  data class Data (
        val complexity: List<Complexity?>
  ) : Operation.Data {
    companion object {

        /**
         * The alias complexity maps the ioCentro_complexitys field. q refers to the query variable
         * by name, and p is a constant string passed as written. The false makes the list
         * non-optional.
         */
        private val FIELDS = arrayOf (
        ResponseField.forList(
          "complexity",
          "ioCentro_complexitys",
          mapOf("q" to mapOf("kind" to "Variable","variableName" to "query"),"p" to "{ limit: -1 }"),
          false,
          null)
      )

          /**
           * !! raises NullPointerException if the list is absent or null, but individual elements
           * may be null and stay in the list as Complexity?.
           */
          fun map (reader: ResponseReader) : Data {
              return Data(
                complexity = reader.readList(FIELDS[0]) { listReader: ResponseReader.ListItemReader ->
                  listReader.readObject { reader: ResponseReader ->
                    Complexity.map(reader)
                  }
                }!!
              )
          }

    }

    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller{
        override fun marshal(writer: ResponseWriter) {

          // Writing null elements as null objects keeps the list's size and element order intact.
          writer.writeList(FIELDS[0], complexity) { list: List<Complexity?>?, listItemWriter: ResponseWriter.ListItemWriter ->
            list?.forEach { complexity: Complexity? ->
              listItemWriter.writeObject(complexity?.marshaller())
            }
          }
        }
      }
    }

  }

  data class Complexity(
    val __typename: String,
    val _doc: String,
    val title: String?
  ) {
    companion object {

        /**
         * map and marshaller address these entries by position 0, 1 and 2; title is the only
         * optional one.
         */
        private val FIELDS = arrayOf (
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title",null, true, null)
      )

          /**
           * __typename and _doc must be present or !! throws; title may be null.
           */
          fun map(reader: ResponseReader) : Complexity {
              return Complexity(
                  __typename = reader.readString(FIELDS[0])!!,
                  _doc = reader.readString(FIELDS[1])!!,
                  title = reader.readString(FIELDS[2])
              )
          }
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller{
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0],__typename)
          writer.writeString(FIELDS[1],_doc)
          writer.writeString(FIELDS[2],title)
        }
      }
    }
  }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
      override fun valueMap(): Map<String, Any?> {
          val HashMap = mutableMapOf<String, Any?>()
          // An absent query contributes nothing, giving an empty map; a defined null contributes
          // query with value null.
          if (query.defined) {
              HashMap["query"] = query.value
          }
          return HashMap
      }

      // Uses the same defined test as valueMap, so the written input matches the map.
      override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller { writer: InputFieldWriter ->
              if (query.defined) {
              writer.writeString("query", query.value)
              }
          }
      }

    }

  companion object {

      /**
       * Minified a single time at class load; its alias and selections must match FIELDS in Data
       * and Complexity.
       */
      val QUERY_DOCUMENT: String =  QueryDocumentMinifier.minify("query FetchComplexityFilterQuery(\$query: String) {\n  complexity: ioCentro_complexitys(q: \$query, p: \"{ limit: -1 }\") {\n    __typename\n    _doc\n    title\n  }\n}")

      val OPERATION_NAME: OperationName = object : OperationName {
          override fun name(): String {
              return "FetchComplexityFilterQuery"
          }
      }

  }

}
