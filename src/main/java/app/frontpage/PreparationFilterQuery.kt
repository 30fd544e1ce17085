/*
 * Builds one GraphQL query for the Apollo client that fetches ioCentro_preparations under the
 * alias prepation, returning __typename, _doc and title for each record, with an optional string
 * filter. The optional query Input flows through the variables object into the request body
 * composed alongside the minified document and operation id. A response is parsed by the library,
 * which calls responseFieldMapper so that Data.read collects the list and Preparation.read builds
 * each element. The marshallers reverse that path, writing fields in the order that the
 * responseFields arrays fix.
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
 * With the default Input.absent(), the request carries no variables, so $query reaches the server
 * unset.
 */
class PreparationFilterQuery(
  val query: Input<String> = Input.absent()
) : Query<PreparationFilterQuery.Data, PreparationFilterQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller{
        override fun marshal(writer: InputFieldWriter) {
          // The variable is written only when query.defined is set; an unset query is omitted rather
          // than sent as null.
          if (query.defined) {
            writer.writeString("query", query.value)
          }
        }
      }
    }

    // This must stay in step with the writer above: "query" is present only when query.defined is set.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (query.defined) {
        result["query"] = query.value
      }
      return result
    }
  }

  /**
   *  Prepare the HTTP request to be sent to the server.
   */
  override fun composeRequestBody(
      withCustomScalarAdapters: Boolean,
      prefetch: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString {
    // Forwards the query and every flag to OperationRequestBodyComposer, while the one-argument
    // overload below always passes false for custom adapters and true for prefetch.
    return OperationRequestBodyComposer.compose(this, withCustomScalarAdapters, prefetch, scalarTypeAdapters)
  }

  /**
   * All four parse overloads reach this one, which lets SimpleOperationResponseParser drive
   * responseFieldMapper.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<PreparationFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is copied into a new okio Buffer so the stream overload can consume it.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<PreparationFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<PreparationFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<PreparationFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * The flags are fixed here as custom scalar adapters off and prefetch on, and the no-argument
   * form below adds DEFAULT adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String {
    return queryDocument
  }

  override fun operationId(): String {
    // Returns one constant identifier for this operation, regardless of the query value.
    return "68890ebb6cf78a87af480901ec40b186de223cf76cde69192b20854b44b96c36"
  }

  /**
   * No wrapper type is used; the parsed Data comes back as it is, null included.
   */
  override fun wrapData(data: Data?) = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.read(responseReader)
      }
    }
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  override fun name(): OperationName {
    return operationName
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PreparationFilterQuery) return false

    // Equality and hashCode both depend only on the query Input, so equal Inputs give equal
    // queries with matching hashes.
    return query == other.query
  }

  override fun hashCode() = query.hashCode()

  override fun toString() = "FetchPreparationFilterQuery(query=$query)"

  companion object {
    private val operationName: OperationName = object : OperationName {
      override fun name() = "FetchPreparationFilterQuery"
    }

    /**
     * Minified once at companion initialization; the alias prepation here must match the response
     * name "prepation" in Data.responseFields for the reader to find the list.
     */
    private val queryDocument = QueryDocumentMinifier.minify("query FetchPreparationFilterQuery(\$query: String) {\n" +
            "  prepation: ioCentro_preparations(q: \$query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}")
  }

  class Preparation(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    /**
     * A fresh marshaller on each access writes __typename, _doc and title at responseFields
     * indices 0, 1 and 2.
     */
    val marshaller: ResponseFieldMarshaller
      get() {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeString(responseFields[0], __typename)
            writer.writeString(responseFields[1], _doc)
            writer.writeString(responseFields[2], title)
          }
        }
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Preparation) return false

      return __typename == other.__typename && _doc == other._doc && title == other.title
    }

    override fun hashCode(): Int {
      // Multiplying by 31 between fields makes order matter and lets Int overflow wrap; field
      // hashes 4, 0 and 1 give (4*31+0)*31+1 = 3845.
      return (__typename.hashCode() * 31 + _doc.hashCode()) * 31 + title.hashCode()
    }

    override fun toString(): String {
      return "Prepation(__typename=${__typename}, _doc=${_doc}, title=$title)"
    }

    companion object {
      /**
       * The read and marshal code use these entries by index, so their order must stay __typename,
       * _doc, title.
       */
      private val responseFields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_doc", "_doc", null, false, null),
        ResponseField.forString("title", "title", null, false, null)
      )

      fun read(reader: ResponseReader): Preparation {
        // All three fields are non-optional, so a null from the reader makes !! throw
        // NullPointerException.
        val typename = reader.readString(this.responseFields[0])!!
        val doc = reader.readString(this.responseFields[1])!!
        val title = reader.readString(this.responseFields[2])!!

        return Preparation(typename, doc, title)
      }
    }
  }

  class Data(
    val prepation: List<Preparation?>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeList hands the lambda the full list, and each element is written as an object, so
          // a null element gives writeObject a null marshaller.
          writer.writeList(responseFields[0], prepation) { value, listItemWriter ->
            run {
              value?.forEach { value ->
                listItemWriter.writeObject(value?.marshaller)
              }
            }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      return prepation == other.prepation
    }

    override fun hashCode() = prepation.hashCode()

    override fun toString() = "Data(prepation=$prepation)"

    companion object {
      /**
       * The arguments map tells the library that q is bound to the variable query and that p is
       * sent as the fixed string shown in the document.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
              ResponseField.forList("prepation", "ioCentro_preparations", mapOf("q" to mapOf("kind" to "Variable",
              "variableName" to "query"), "p" to "{ limit: -1 }"), false, null)
      )

      fun read(reader: ResponseReader): Data {
        // Each list element is read as a nested object and built by Preparation.read.
        val preperations = reader.readList(responseFields[0]) { listItemReader ->
          listItemReader.readObject { reader1 ->
            Preparation.read(reader1)
          }
        }

        // If the list is missing or null, !! throws NullPointerException instead of building an
        // empty Data.
        return  Data(preperations!!)
      }
    }


  }
}
