/*
 * Builds and decodes one GraphQL query that fetches a list of beverage entries, each with a type
 * name, _doc and optional title, narrowed by an optional query string. Parsing flows through
 * SimpleOperationResponseParser into responseFieldMapper, then Data.map, then Beverage.map for
 * each list entry. The FIELDS arrays must use the same response names as QUERY_DOCUMENT, because
 * the reader looks values up by those names. The marshallers write the same fields back in the
 * same order.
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
 * query defaults to Input.absent(), which leaves the variable out of the request; a defined Input
 * holding null still sends the key with a null value.
 */
data class FetchBeveragesFilterQuery (
    val query: Input<String> = Input.absent()
) : Query<FetchBeveragesFilterQuery.Data, FetchBeveragesFilterQuery.Data, Operation.Variables> {

    /**
     * Identifies the operation when the request body leaves out the document text.
     */
    override fun operationId(): String = "598822b082a39c5e9f2e4be5bc4ffb67684b62277d3ef1b394e18560141a079f"

    override fun composeRequestBody(
        sendQueryDocument: Boolean,
        autoPersistQueries: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQueries, scalarTypeAdapters)
    }

    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchBeveragesFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a new Buffer so both ByteString overloads reach the BufferedSource
     * parser; overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FetchBeveragesFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FetchBeveragesFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FetchBeveragesFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    /**
     * Passes sendQueryDocument = false and autoPersistQueries = true, so this overload and the
     * no-argument one below ask for a body without the document text.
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
     * Returned unchanged, because the raw and wrapped data types are the same class.
     */
    override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  data class Data (
        val beverage: List<Beverage?>
  ) : Operation.Data {
    companion object {

        /**
         * The list is read under the alias beverage. Argument q is bound by name to the query
         * variable, and p is a fixed string passed as written. The false marks the list itself as
         * required.
         */
        private val FIELDS = arrayOf (
        ResponseField.forList(
          "beverage",
          "ioCentro_beverages",
          mapOf("q" to mapOf("kind" to "Variable","variableName" to "query"),"p" to "{ limit: -1 }"),
          false,
          null)
      )

          /**
           * The !! throws NullPointerException when the list is missing or null. Entries may still
           * be null, since each one is read with readObject and typed Beverage?.
           */
          fun map (reader: ResponseReader) : Data {
              return Data(
                beverage = reader.readList(FIELDS[0]) { listReader: ResponseReader.ListItemReader ->
                  listReader.readObject { reader: ResponseReader ->
                    Beverage.map(reader)
                  }
                }!!
              )
          }

    }

    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller{
        override fun marshal(writer: ResponseWriter) {

          // Null entries are written as null objects, so the list keeps its length and positions.
          writer.writeList(FIELDS[0], beverage) { list: List<Beverage?>?, listItemWriter: ResponseWriter.ListItemWriter ->
            list?.forEach { beverage: Beverage? ->
              listItemWriter.writeObject(beverage?.marshaller())
            }
          }
        }
      }
    }

  }

  data class Beverage(
    val __typename: String,
    val _doc: String,
    val title: String?
  ) {
    companion object {

        /**
         * map and marshaller both use indices 0 to 2, so a reorder here must be matched there;
         * only title is nullable.
         */
        private val FIELDS = arrayOf (
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title",null, true, null)
      )

          /**
           * A null __typename or _doc throws through !!, while a missing title becomes null.
           */
          fun map(reader: ResponseReader) : Beverage {
              return Beverage(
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
          // Only a defined Input adds the key, so an absent query yields an empty map.
          if (query.defined) {
              HashMap["query"] = query.value
          }
          return HashMap
      }

      // Applies the same defined check as valueMap, so the request body and the value map agree.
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
       * Minified once when the class loads; the alias and the selected fields must stay in step
       * with the FIELDS arrays.
       */
      val QUERY_DOCUMENT: String =  QueryDocumentMinifier.minify("query FetchBeveragesFilterQuery(\$query: String) {\n  beverage: ioCentro_beverages(q: \$query, p: \"{ limit: -1 }\") {\n    __typename\n    _doc\n    title\n  }\n}")

      val OPERATION_NAME: OperationName = object : OperationName {
          override fun name(): String {
              return "FetchBeveragesFilterQuery"
          }
      }

  }

}
