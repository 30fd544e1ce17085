/*
 * Defines one GraphQL query for the Apollo client that asks the ioCentro_milkTypes field, under
 * the alias milkType, for a list of records carrying __typename, _doc and title, with an optional
 * string variable as the filter. A caller builds MilkFilterQuery with an optional query Input, and
 * the variables object writes that value into the request body that composeRequestBody builds
 * around the minified document. On the way back, parse hands the bytes to the library parser,
 * which calls responseFieldMapper, so Data.read reads the list and MilkType.read fills each item.
 * The marshallers walk the same fields in the other direction, in the order fixed by each
 * responseFields array.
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
 * Because query defaults to Input.absent(), a no-argument instance sends no variables at all, and
 * the server sees $query left unset.
 */
class MilkFilterQuery(
  val query: Input<String> = Input.absent()
) : Query<MilkFilterQuery.Data, MilkFilterQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // The variable is written only when query.defined is set, so an absent value is left out of
          // the request rather than sent as null.
          if (query.defined) {
            writer.writeString("query", query.value)
          }
        }
      }
    }

    // This map mirrors the writer above: "query" appears only when query.defined is set, so an empty map
    // means no variable.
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
    // Hands this query and all three flags straight to the library composer, while the shorter
    // overloads below call the same composer with custom scalar adapters off and prefetch on.
    return OperationRequestBodyComposer.compose(this, withCustomScalarAdapters, prefetch, scalarTypeAdapters)
  }

  /**
   * Every parse overload ends here, and SimpleOperationResponseParser then calls
   * responseFieldMapper to build Data from the response.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<MilkFilterQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The bytes are wrapped in a fresh okio Buffer so that the byte form can reuse the stream
   * overload.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<MilkFilterQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Without explicit adapters, ScalarTypeAdapters.DEFAULT is used; the shown fields are all plain
   * strings.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<MilkFilterQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<MilkFilterQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String {
    return queryDocument
  }

  override fun operationId(): String {
    // Returns one fixed identifier for the operation, the same for every instance whatever the
    // query value.
    return "e0b3d8c3194ac294c27c86132615979f8a907ce7e942433c9a442598d19ebab7"
  }

  /**
   * Data itself is the result type, so wrapping passes it through unchanged and a null stays null.
   */
  override fun wrapData(data: MilkFilterQuery.Data?) = data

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
    if (other !is MilkFilterQuery) return false

    // Two queries are equal when their query Inputs are equal, and hashCode uses the same Input,
    // so the pair stays consistent.
    return query == other.query
  }

  override fun hashCode() = query.hashCode()

  override fun toString() = "FetchMilkFilterQuery(query=$query)"

  companion object {
    private val operationName: OperationName = object : OperationName {
      override fun name() = "FetchMilkFilterQuery"
    }

    /**
     * Minified once, when the companion is first used; the alias milkType in this text must match
     * the response name "milkType" in Data.responseFields, or the reader looks under the wrong
     * key.
     */
    private val queryDocument = QueryDocumentMinifier.minify("query FetchMilkFilterQuery(\$query: String) {\n" +
            "  milkType: ioCentro_milkTypes(q: \$query, p: \"{ limit: -1 }\") {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "  }\n" +
            "}")
  }

  class MilkType(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    /**
     * Each get builds a new marshaller, which writes the three strings in the order of
     * responseFields.
     */
    val marshaller: ResponseFieldMarshaller
      get()  {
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
      if (other !is MilkType) return false

      return __typename == other.__typename && _doc == other._doc && title == other.title
    }

    override fun hashCode(): Int {
      // The hashes are combined with the multiplier 31, and Int overflow simply wraps; for field
      // hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
      return (((__typename.hashCode() * 31 + _doc.hashCode()) * 31) + title.hashCode())
    }

    override fun toString(): String {
      return "MilkType(__typename=${__typename}, _doc=${_doc}, title=$title)"
    }

    companion object {
      /**
       * read and the marshaller index this array by position, so index 0 is __typename, 1 is _doc
       * and 2 is title; reordering it swaps values between fields.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_doc", "_doc", null, false, null),
            ResponseField.forString("title", "title", null, false, null)
      )

      fun read(reader: ResponseReader): MilkType {
        // Each field is declared non-optional, and !! throws NullPointerException if the reader
        // returns null for any of the three.
        val typename = reader.readString(responseFields[0])!!
        val doc = reader.readString(responseFields[1])!!
        val title = reader.readString(responseFields[2])!!

        return MilkType(typename,
          doc,
          title)
      }
    }
  }

  class Data(
    val milkType: List<MilkType?>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The lambda gets the whole list and writes each element's marshaller; a null element
          // passes a null marshaller to writeObject.
          writer.writeList(responseFields[0], milkType) { value, listItemWriter ->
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

      return milkType == other.milkType
    }

    override fun hashCode() = milkType.hashCode()

    override fun toString() = "Data(milkType=$milkType)"

    companion object {
      /**
       * The response name "milkType" is the key looked up in the reply, while the arguments map
       * records that q comes from the variable named query and that p is sent as a fixed string.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forList("milkType", "ioCentro_milkTypes", mapOf("q" to mapOf("kind" to "Variable",
            "variableName" to "query"), "p" to "{ limit: -1 }"), false, null)
      )

      fun read(reader: ResponseReader): Data {
        // Each list entry is read as a nested object and turned into a MilkType by MilkType.read.
        val milkTypes = reader.readList(responseFields[0]) { listItemReader ->
          listItemReader.readObject { reader1 ->
            MilkType.read(reader1)
          }
        }

        // A missing or null list makes !! throw NullPointerException, so Data is never built
        // without a list.
        return Data(milkTypes!!)
      }
    }
  }
}
