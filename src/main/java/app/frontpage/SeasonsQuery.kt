/*
 * Defines an Apollo GraphQL query that fetches a list of seasons, each with __typename, _doc and
 * title, and passes optional limit and query variables through arguments p and q. The outgoing
 * path goes from variables() to the request-body composer. The incoming path goes from parse() to
 * SimpleOperationResponseParser, then to SeasonsQueryMapper, SeasonsData.read, SeasonListReader
 * and Season.read. Each nested class keeps a private FIELDS array, and its reader and marshaller
 * index into that array in the same order. Required fields are unwrapped with !!, so a response
 * with any of them missing or null fails while parsing.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both variables default to Input.absent(), so a query built with no arguments sends neither limit
 * nor query.
 */
class SeasonsQuery (
    val limit: Input<String> = Input.absent(),
    val query: Input<String> = Input.absent()
): Query<SeasonsQuery.SeasonsData, SeasonsQuery.SeasonsData, Operation.Variables> {
    /**
     * Passes the caller's flags straight to the composer. The one-argument overload below instead
     * fixes withTypename to false and optimizedVariables to true.
     */
    override fun composeRequestBody(
        withTypename: Boolean,
        optimizedVariables: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): okio.ByteString {
        return OperationRequestBodyComposer.compose(this, withTypename, optimizedVariables, scalarTypeAdapters)
    }

    override fun operationId(): String {
        // A fixed identifier, the same for every instance whatever its variables.
        return "054a129f453213f1ad6ec923f8475aa59b6a9bc323ce112d4bbbcfb062b716d1"
    }

    /**
     * The four parse overloads all end in SimpleOperationResponseParser. A ByteString is first
     * copied into a Buffer, and a missing adapter set becomes ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<SeasonsQuery.SeasonsData> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<SeasonsQuery.SeasonsData> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<SeasonsQuery.SeasonsData> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<SeasonsQuery.SeasonsData> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data and wrapped data are the same type here, so the parsed value passes through unchanged,
     * null included.
     */
    override fun wrapData(data: SeasonsData?): SeasonsData? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<SeasonsData> {
        return SeasonsQueryMapper
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * One item of the seasons list. Because read() unwraps each field with !!, any field that
     * comes back null throws NullPointerException instead of producing a Season.
     */
    class Season(
        val typename: String,
        val doc: String,
        val title: String
    ) {
        /**
         * Writes the fields in FIELDS order, the same order read() uses.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    writer.writeString(FIELDS[1], doc)
                    writer.writeString(FIELDS[2], title)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Season) return false

            if (typename != other.typename) return false
            if (doc != other.doc) return false
            if (title != other.title) return false

            return true
        }

        /**
         * Combines the same three fields that equals compares, using the usual 31-multiplier
         * scheme, so equal Seasons hash alike.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + doc.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String {
            return "Season(__typename=$typename, _doc=$doc, title=$title)"
        }

        companion object {
            /**
             * Each forString call takes the response name, the field name, no arguments, optional
             * = false and no conditions. The response name is the key read from the JSON.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "_doc",
                    "_doc",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "title",
                    "title",
                    null,
                    false,
                    null
                )
            )

            fun read(reader: ResponseReader): Season {
                return Season(
                    typename = reader.readString(SeasonsQuery.Season.FIELDS[0])!!,
                    doc = reader.readString(SeasonsQuery.Season.FIELDS[1])!!,
                    title = reader.readString(SeasonsQuery.Season.FIELDS[2])!!
                )
            }
        }
    }

    /**
     * The list itself is required, but its elements may be null.
     */
    class SeasonsData (
        val seasons: List<Season?>
    ): Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When items is null, the callback writes no elements. A null Season inside
                    // the list is passed on as writeObject(null).
                    writer.writeList(
                        FIELDS[0],
                        seasons,
                        object : Function2<List<Season?>?, ResponseWriter.ListItemWriter, Unit> {
                            override fun invoke(
                                items: List<Season?>?,
                                listItemWriter: ResponseWriter.ListItemWriter
                            ) {
                                if (items != null) {
                                    for (item in items) {
                                        listItemWriter.writeObject(item?.marshaller())
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }

        /**
         * Relies on List equality, which compares the elements one by one with Season.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeasonsData) return false

            if (seasons != other.seasons) return false

            return true
        }

        override fun hashCode(): Int {
            return seasons.hashCode()
        }

        override fun toString(): String {
            return "Data(seasons=$seasons)"
        }

        companion object {
            /**
             * The response key "seasons" is an alias for the server field ioCentro_seasonalitys.
             * Its arguments are Variable references, so p takes the limit variable and q takes the
             * query variable when the request runs.
             */
            private val FIELDS = arrayOf(
                ResponseField.forList(
                    "seasons",
                    "ioCentro_seasonalitys",
                    mapOf<String, Any>(
                        "p" to mapOf(
                                "kind" to "Variable",
                                "variableName" to "limit"
                        ),
                        "q" to mapOf(
                                "kind" to "Variable",
                                "variableName" to "query"
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * Called once per list element. It reads each element as an object and hands it to
             * Season.read.
             */
            object SeasonListReader : Function1<ResponseReader.ListItemReader, Season> {
                override fun invoke(
                    reader: ResponseReader.ListItemReader
                ): Season {
                    return reader.readObject(SeasonElementReader)
                }

                object SeasonElementReader : Function1<ResponseReader, Season> {
                    override fun invoke(reader: ResponseReader): Season {
                        return Season.read(reader)
                    }
                }
            }

            /**
             * Throws NullPointerException if the seasons list is absent or null. Otherwise it
             * gives a List<Season?> built by SeasonListReader.
             */
            fun read(reader: ResponseReader): SeasonsData {
                return SeasonsData(
                    seasons = reader.readList(
                        FIELDS[0],
                        SeasonListReader
                    )!!
                )
            }
        }
    }

    /**
     * The mapper that responseFieldMapper() hands to the parser. It is the root of the read chain.
     */
    object SeasonsQueryMapper : ResponseFieldMapper<SeasonsData> {
        override fun map(responseReader: ResponseReader): SeasonsData {
            return SeasonsData.read(responseReader)
        }
    }

    companion object {
        /**
         * Minified once when the class loads. The \$ escapes keep Kotlin from interpolating the
         * GraphQL variable names.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query SeasonsQuery(\$limit: String, \$query : String) {\n" +
                    "  seasons: ioCentro_seasonalitys(p: \$limit, q:\$query) {\n" +
                    "    __typename\n" +
                    "    _doc\n" +
                    "    title\n" +
                    "  }\n" +
                    "}")

        private val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "SeasonsQuery"
            }
        }
    }

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            if (limit.defined) valueMap["limit"] = limit.value
            if (query.defined) valueMap["query"] = query.value
            return valueMap
        }

        // Delegates variable writing to VariablesWriter, which is given this whole query.
        override fun marshaller(): InputFieldMarshaller {
            return VariablesWriter(this@SeasonsQuery)
        }
    }

    /**
     * Two queries are equal when both limit and query are equal by Input's own equals. The
     * variables object is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeasonsQuery) return false

        if (limit != other.limit) return false
        if (query != other.query) return false

        return true
    }

    /**
     * Uses the same two inputs as equals, combined with the 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = limit.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeasonsQuery(limit=$limit, query=$query)"
    }
}
