/*
 * Describes one GraphQL query that fetches a list of moods, each carrying a type name, a _doc
 * value and a title, optionally narrowed by a limit and a query string. A client reads the
 * operation id, document text and variables from the query and builds the request body through the
 * library composer. It then hands the raw response to parse, which runs DataFieldMapper so that
 * Data, and then each Mood, read their fields by index from their FIELDS arrays. Variables are
 * emitted both as a map and through VariablesWriter, and both paths apply the same defined-only
 * rule. Data and Mood can also write themselves back out with the same FIELDS entries.
 */
package app.frontpage

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both variables default to absent, so a plain MoodsQuery() sends neither limit nor query, and
 * data-class equality compares only these two wrappers.
 */
data class MoodsQuery(val limit: Input<String> = Input.absent(), val query: Input<String> = Input.absent()) :
    Query<MoodsQuery.Data, MoodsQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

    /**
     * Delegates entirely to the library composer, which decides from the two flags whether the
     * body carries the query text, the persisted-query id, or both.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): okio.ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<MoodsQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * The bytes are copied into a Buffer so the same stream-based parser handles both input kinds.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<MoodsQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    /**
     * Uses the default scalar adapters, which is enough here because every field in the query is a
     * plain String.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<MoodsQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<MoodsQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    /**
     * Always passes autoPersistQueries false and withQueryDocument true, so this body always
     * includes the full document text.
     */
    override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String = OPERATION_DOCUMENT

    /**
     * The query's wrapped type is Data itself, so the parsed data is returned unchanged.
     */
    override fun wrapData(data: Data?) = data

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    /**
     * Built once per query instance, so every call to variables() returns this same object, and it
     * reads the current Input wrappers each time.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        override fun marshaller(): InputFieldMarshaller {

            // Each call creates a new writer bound to the enclosing query, so the writer sees the
            // same limit and query wrappers as valueMap.
            return VariablesWriter(this@MoodsQuery)

        }

        override fun valueMap() = mutableMapOf<String, Any?>().apply {
            with(this@MoodsQuery) {
                // Each variable is put in the map only when its wrapper's defined flag is set, so an
                // unset limit or query is left out instead of being sent as null.
                if (limit.defined) {
                    this@apply["limit"] = this.limit.value
                }
                if (query.defined) {
                    this@apply["query"] = this.query.value
                }
            }
        }
    }

    data class Data(
        val moods: List<Mood>,
    ) : Operation.Data {

        /**
         * Writes the moods list under FIELDS[0], and each Mood becomes one list entry through its
         * own marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeList(FIELDS[0], moods) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }

        companion object {
            /**
             * The response key moods is an alias for the server field ioCentro_moods; its
             * arguments p and q take the values of the variables limit and query, and false marks
             * the field as not optional.
             */
            private val FIELDS = arrayOf(
                ResponseField.forList(
                    "moods", "ioCentro_moods", mapOf(
                        "p" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "limit",
                        ),
                        "q" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "query",
                        ),
                    ), false, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data {
                val moods =
                    reader.readList(FIELDS[0]) { listItemReader -> listItemReader.readObject { Mood.invoke(it) } }?.map { it!! }!!

                return Data(
                    moods = moods
                )
            }
        }
    }

    class DataFieldMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }


    /**
     * Keeps a reference to the query rather than copying values, so marshal writes whatever the
     * Input wrappers hold when it is called.
     */
    class VariablesWriter(private val moodsQuery: MoodsQuery) :
        InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // This keeps the same rule as the variables map: only variables whose defined flag is set
            // are written, so the two paths agree on what is sent.
            if (moodsQuery.limit.defined) writer.writeString("limit", moodsQuery.limit.value)
            if (moodsQuery.query.defined) writer.writeString("query", moodsQuery.query.value)
        }

    }

    /**
     * All three fields are non-null strings, matching FIELDS, where every entry is marked not
     * optional.
     */
    data class Mood(
        val __typename: String,
        val _doc: String,
        val title: String,
    ) {
        /**
         * Writes the fields in the same FIELDS order the reader uses, so a written Mood can be
         * read back field for field.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], _doc)
            writer.writeString(FIELDS[2], title)
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename", "__typename", null, false, null
                ),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Mood {

                // Each read is followed by !!, so a null or missing field throws before any Mood
                // is built.
                val typerename = reader.readString(FIELDS[0])!!
                val doc = reader.readString(FIELDS[1])!!
                val title = reader.readString(FIELDS[2])!!

                return Mood(
                    __typename = typerename,
                    _doc = doc,
                    title = title
                )
            }
        }

    }

    companion object {

        /**
         * This ID is returned by operationId() together with the document from queryDocument(), so it has to change
         * whenever the query text changes.
         */
        const val OPERATION_ID: String =
            "baf236f3d3500a5557f417f2b8af49fc52cbe978510a72b243d6c123b3f9b481"

        /**
         * Both variables are declared as nullable String, and the alias moods matches the response
         * name in Data.FIELDS, so the reader finds the list under that key.
         */
        val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
        query MoodsQuery(${'$'}limit: String, ${'$'}query : String) {
          moods: ioCentro_moods(p: ${'$'}limit, q:${'$'}query) {
            __typename
            _doc
            title
          }
        }
    """.trimIndent()
        )
        /**
         * The name matches the operation name written in the document above.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "MoodsQuery"
        }
    }
}
