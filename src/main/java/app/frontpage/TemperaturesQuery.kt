/*
 * Defines a GraphQL query that fetches a list of temperature entries, each with __typename, _doc
 * and title, and takes two optional string variables, limit and query. Only inputs marked defined
 * reach the variables map and the written request. Parsing passes the response to
 * SimpleOperationResponseParser, which uses ResponseMapper; that calls Data.fromResponse, which
 * builds every item with Temperature.fromResponse. The same FIELDS tables drive both reading and
 * marshalling back out, and the alias temperatures maps onto the server field
 * ioCentro_temperatures.
 */
package app.frontpage

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.internal.*
import okio.ByteString

/**
 * Being a data class, two queries with equal inputs compare equal. The Input.absent() default
 * leaves a variable out entirely, whereas a defined null input is still put into the map as null.
 */
data class TemperaturesQuery(
  val limit: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<TemperaturesQuery.Data, TemperaturesQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  /**
   * All the parse overloads funnel into this one, which lets Apollo's parser read the body using
   * this query's responseFieldMapper and the given scalar adapters.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<TemperaturesQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<TemperaturesQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<TemperaturesQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<TemperaturesQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Composes the body with auto-persisting off and the query document included, matching the
   * argument order of the three-argument overload below.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Created once per query from limit and query. valueMap and marshaller check the same defined
   * flags, so the map and the written request list the same variables.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Example: with limit defined as "10" and query absent, the map holds only limit -> "10".
      if (limit.defined) {
        put("limit", limit.value)
      }
      if (query.defined) {
        put("query", query.value)
      }
    }

    override fun marshaller(): InputFieldMarshaller = object: InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        if (limit.defined) {
          writer.writeString("limit", limit.value)
        }
        if (query.defined) {
          writer.writeString("query", query.value)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

  /**
   * Data is also the wrapped type, so parsed data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * One list entry. All three strings are required here, unlike the nullable fields of Content.
   */
  class Temperature(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], _doc)
        writer.writeString(FIELDS[2], title)
      }
    }

    override fun toString(): String = "Temperature(__typename=$__typename, _doc=$_doc, title=$title)"

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + _doc.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Temperature) return false
      if (__typename != other.__typename) return false
      if (_doc != other._doc) return false
      if (title != other.title) return false
      return true
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, false, null)
      )

      /**
       * Reads the fields in FIELDS order. A null for any of them makes !! throw a
       * NullPointerException, so no entry is built with a missing value.
       */
      fun fromResponse(reader: ResponseReader): Temperature {
        val typename = reader.readString(FIELDS[0])!!
        val doc = reader.readString(FIELDS[1])!!
        val title = reader.readString(FIELDS[2])!!
        return Temperature(typename, doc, title)
      }
    }
  }

  /**
   * The list itself is non-null, but its items may be null.
   */
  class Data(
    val temperatures: List<Temperature?>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Null items are written as null objects so that list positions survive a write-back.
        writer.writeList(FIELDS[0], temperatures) { value: List<Temperature?>?, listItemWriter: ResponseWriter.ListItemWriter ->
          if (value != null) {
            value.forEach {
              listItemWriter.writeObject(if (it != null) it.marshaller() else null)
            }
          }
        }
      }
    }

    override fun toString(): String = "Data(temperatures=$temperatures)"

    override fun hashCode(): Int {
      return temperatures.hashCode()
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (temperatures != other.temperatures) return false
      return true
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("temperatures", "ioCentro_temperatures", mapOf(Pair("p", mapOf(Pair("kind", "Variable"), Pair("variableName", "limit"))), Pair("q", mapOf(Pair("kind", "Variable"), Pair("variableName", "query")))), false, null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        // Each item is read as an object and built by Temperature.fromResponse. A null item stays
        // in the list as null, while a null list makes !! throw.
        val temperatures = reader.readList<Temperature>(FIELDS[0]) { listItemReader ->
          listItemReader.readObject<Temperature> { objectReader ->
            Temperature.fromResponse(objectReader)
          }
        }!!
        return Data(temperatures)
      }
    }
  }

  class ResponseMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
  }

  companion object {
    private val OPERATION_ID: String = "00037ddaf1f271bc12b52d9d6785f8197b6f308e55545065eb54c9a4862a51e5"

    /**
     * The ${'$'} sequences place literal dollar signs for GraphQL variables inside the Kotlin raw
     * string. The document is minified once, when the companion object is initialised.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
      query TemperaturesQuery(${'$'}limit: String, ${'$'}query: String) {
        temperatures: ioCentro_temperatures(p: ${'$'}limit, q: ${'$'}query) {
          __typename
          _doc
          title
        }
      }
    """.trimIndent())

    /**
     * Gives the operation name that queryDocument declares after the query keyword.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "TemperaturesQuery"
    }
  }
}
