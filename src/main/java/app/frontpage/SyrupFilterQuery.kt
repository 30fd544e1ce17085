/*
 * Builds one GraphQL query for the Apollo runtime that asks the ioCentro_syrups field for a list
 * and turns each entry into a Syrup holding three strings. A caller creates SyrupFilterQuery with
 * an optional query string. variables() exposes that string, and composeRequestBody puts it beside
 * QUERY_DOCUMENT in the request. For the reply, parse hands the bytes to the Apollo parser, which
 * calls responseFieldMapper, then Data.invoke, then Syrup.invoke for each item. The marshallers
 * walk the same field descriptors the other way to write Data back out.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

/**
 * query is the only constructor value, so the data class equals, hashCode and copy use only it.
 * The default, Input.absent(), leaves the variable out of the request.
 */
data class SyrupFilterQuery (val query: Input<String?> = Input.absent()) : Query<SyrupFilterQuery.Data, SyrupFilterQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Only a defined Input adds the key. An absent one leaves the map empty, while a defined
      // Input with a null value still adds "query" mapped to null.
      if (this@SyrupFilterQuery.query.defined) {
        this["query"] = this@SyrupFilterQuery.query.value
      }
    }

    // Uses the same defined check as valueMap, so an absent query writes no field to the request
    // JSON.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
                if (this@SyrupFilterQuery.query.defined) writer.writeString("query", this@SyrupFilterQuery.query.value)
              }
  }

  /**
   * A fixed identifier string for this operation, returned unchanged on every call.
   */
  override fun operationId(): String = "6e81333bafa855d04604f5ea1546070afc234a5291a4f6909cd3bb327dd2262b"

  /**
   * The other parse overloads all end here: ByteString input is first written into a Buffer, and
   * the forms without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<SyrupFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<SyrupFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<SyrupFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<SyrupFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * The default body passes false for automatic persisted queries and true for including the full
   * query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the value passes through unchanged, null
   * included.
   */
  override fun wrapData(data: SyrupFilterQuery.Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * The parser calls this mapper with the root reader, and Data's invoke operator builds the
   * result from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
      Data(it)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun toString(): String = "FetchSyrupFilterQuery(query=$query)"

  data class Data(
    val syrup: List<Syrup?>
  ) : Operation.Data {
    /**
     * Writes the list with the same descriptor used for reading. A null item reaches writeObject
     * as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeList(RESPONSE_FIELDS[0], syrup)  {
                value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
      }

    companion object {
      /**
       * The single entry sits at index 0, which marshaller and invoke both use. The response key
       * is "syrup", the q argument refers to the query variable, p is sent as a literal string,
       * and false marks the field as not optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forList("syrup", "ioCentro_syrups", mapOf<String, Any>(
          "q" to mapOf<String, Any>(
            "kind" to "Variable","variableName" to "query"),
          "p" to """{ limit: -1 }"""), false, null)
        )

      /**
       * The !! throws a NullPointerException if the list itself comes back null. Each element is
       * built by Syrup.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(reader.readList(RESPONSE_FIELDS[0]) { listItemReader ->
          listItemReader.readObject { Syrup(it)  }
        }!!)
    }
  }

  data class Syrup(
    val __typename: String,
    val _doc: String,
    val title: String
  )
   {
    /**
     * Writes the three strings at the same indexes of RESPONSE_FIELDS that invoke reads.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0],__typename)
            writer.writeString(RESPONSE_FIELDS[1],_doc)
            writer.writeString(RESPONSE_FIELDS[2],title)
            }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, false, null)
        )

      /**
       * Each !! throws if that field reads as null, so every Syrup built here has three non-null
       * strings.
       */
      operator fun invoke(reader: ResponseReader): Syrup = Syrup(reader.readString(RESPONSE_FIELDS[0])!!,reader.readString(RESPONSE_FIELDS[1])!!,reader.readString(RESPONSE_FIELDS[2])!!)
    }
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchSyrupFilterQuery"
    }
    /**
     * Holds the same alias, arguments and selection as RESPONSE_FIELDS, written as text and passed
     * through the minifier. ${'$'} puts a literal dollar sign into the Kotlin string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FetchSyrupFilterQuery(${'$'}query: String) {\n  syrup: ioCentro_syrups(q: ${'$'}query, p: \"{ limit: -1 }\") {\n    __typename\n    _doc\n    title\n  }\n}")
  }
}
