package app.frontpage

import f3.h_2
import f3.j_2
import f3.k_2
import f3.l_2
import f3.p_2
import h3.f_2
import h3.g_2
import h3.m_2
import h3.n_2
import h3.o_2

data class MoodsQuery(val limit: h_2<String> = h_2.c.a(), val query: h_2<String> = h_2.c.a()) :
    l_2<MoodsQuery.Data, MoodsQuery.Data, j_2.c_2> {
    override fun a(): String = OPERATION_ID

    override fun b(): m_2<Data> = DataFieldMapper()

    override fun c(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: p_2,
    ): ak.h_2 = h3.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun d(): String = OPERATION_DOCUMENT

    override fun e(data: Data) = data

    override fun name(): k_2 = OPERATION_NAME

    override fun f(): j_2.c_2 = variables

    @Transient
    private val variables: j_2.c_2 = object : j_2.c_2() {

        override fun b(): f_2 {

            return VariablesWriter(this@MoodsQuery)

        }

        override fun c() = mutableMapOf<String, Any?>().apply {
            with(this@MoodsQuery) {
                // Each variable is put in the map only when its wrapper's b flag is set, so an
                // unset limit or query is left out instead of being sent as null.
                if (limit.b) {
                    this@apply["limit"] = this.limit.a
                }
                if (query.b) {
                    this@apply["query"] = this.query.a
                }
            }
        }
    }

    data class Data(
        val moods: List<Mood>,
    ) : j_2.b_2 {

        override fun a(): n_2 = n_2 { writer ->
            writer.c(FIELDS[0], moods) { value, listItemWriter ->
                value?.forEach { listItemWriter.a(it?.marshaller()) }
            }
        }

        companion object {
            private val FIELDS = arrayOf(
                f3.n_2.g.c(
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

            operator fun invoke(reader: o_2): Data {
                val moods =
                    reader.d(FIELDS[0]) { listItemReader -> listItemReader.a { Mood.invoke(it) } }!!

                return Data(
                    moods = moods
                )
            }
        }
    }

    class DataFieldMapper : m_2<Data> {
        override fun a(responseReader: o_2): Data = Data.invoke(responseReader)
    }


    class VariablesWriter(private val moodsQuery: MoodsQuery) :
        f_2 {
        override fun a(writer: g_2) {
            // This keeps the same rule as the variables map: only variables whose b flag is set
            // are written, so the two paths agree on what is sent.
            if (moodsQuery.limit.b) writer.a("limit", moodsQuery.limit.a)
            if (moodsQuery.query.b) writer.a("query", moodsQuery.query.a)
        }

    }

    data class Mood(
        val __typename: String,
        val _doc: String,
        val title: String,
    ) {
        fun marshaller(): n_2 = n_2 { writer ->
            writer.e(FIELDS[0], __typename)
            // The write order follows FIELDS, and that order is the one invoke reads back.
            writer.e(FIELDS[1], _doc)
            writer.e(FIELDS[2], title)
        }

        companion object {
            private val FIELDS = arrayOf(
                f3.n_2.g.e(
                    "__typename", "__typename", null, false, null
                ),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, false, null)
            )

            operator fun invoke(reader: o_2): Mood {

                // All three Mood fields are declared non-null, so a missing value throws at this
                // point instead of producing a Mood with an empty field.
                val typerename = reader.b(FIELDS[0])!!
                val doc = reader.b(FIELDS[1])!!
                val title = reader.b(FIELDS[2])!!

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
         * This ID is returned by a() together with the document from d(), so it has to change
         * whenever the query text changes.
         */
        const val OPERATION_ID: String =
            "baf236f3d3500a5557f417f2b8af49fc52cbe978510a72b243d6c123b3f9b481"

        /**
         * The document must keep the variable names limit and query. These are the names the moods
         * field arguments p and q refer to in FIELDS.
         */
        val OPERATION_DOCUMENT: String = h3.k_2.a(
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
        val OPERATION_NAME: k_2 = object : k_2 {
            override fun name(): String = "MoodsQuery"
        }
    }
}
