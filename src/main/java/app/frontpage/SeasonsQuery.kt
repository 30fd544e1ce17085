package app.frontpage

/**
 * Both variables default to f3.h_2.c.a(), so a query built with no arguments sends neither limit
 * nor query.
 */
class SeasonsQuery (
    val limit: f3.h_2<String> = f3.h_2.c.a(),
    val query: f3.h_2<String> = f3.h_2.c.a()
): f3.l_2<SeasonsQuery.SeasonsData, SeasonsQuery.SeasonsData, f3.j_2.c_2> {
    override fun c(
        withTypename: Boolean,
        optimizedVariables: Boolean,
        scalarTypeAdapters: f3.p_2
    ): ak.h_2 {
        return h3.h_2.a(this, withTypename, optimizedVariables, scalarTypeAdapters)
    }

    override fun a(): String {
        // Fixed identifier for this operation; it must change whenever QUERY_DOCUMENT changes, or
        // the two no longer match.
        return "054a129f453213f1ad6ec923f8475aa59b6a9bc323ce112d4bbbcfb062b716d1"
    }

    override fun d(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The wrapped and returned data types are the same, so the data passes through unchanged.
     */
    override fun e(data: SeasonsData): SeasonsData {
        return data
    }

    override fun f(): f3.j_2.c_2 {
        return variables
    }

    override fun b(): h3.m_2<SeasonsData> {
        return SeasonsQueryMapper
    }

    override fun name(): f3.k_2 {
        return OPERATION_NAME
    }

    class Season(
        val typename: String,
        val doc: String,
        val title: String
    ) {
        /**
         * Writes the three fields in FIELDS order, which matches the field order in
         * QUERY_DOCUMENT.
         */
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(FIELDS[0], typename)
                    writer.e(FIELDS[1], doc)
                    writer.e(FIELDS[2], title)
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
             * Response names must match the selection set: __typename, _doc and title, all
             * declared non-optional by the false flag.
             */
            private val FIELDS = arrayOf(
                f3.n_2.g.e(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                f3.n_2.g.e(
                    "_doc",
                    "_doc",
                    null,
                    false,
                    null
                ),
                f3.n_2.g.e(
                    "title",
                    "title",
                    null,
                    false,
                    null
                )
            )

            /**
             * Each field is forced with !!, so a response missing any of the three throws instead
             * of building a partial Season.
             */
            fun read(reader: h3.o_2): Season {
                return Season(
                    typename = reader.b(SeasonsQuery.Season.FIELDS[0])!!,
                    doc = reader.b(SeasonsQuery.Season.FIELDS[1])!!,
                    title = reader.b(SeasonsQuery.Season.FIELDS[2])!!
                )
            }
        }
    }

    class SeasonsData (
        val seasons: List<Season?>
    ): f3.j_2.b_2 {

        override fun a(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    // A null seasons entry is written as null, matching the nullable element type
                    // in the list.
                    writer.c(
                        FIELDS[0],
                        seasons,
                        object : Function2<List<Season?>?, h3.p_2.b_2, Unit> {
                            override fun invoke(
                                items: List<Season?>?,
                                listItemWriter: h3.p_2.b_2
                            ) {
                                if (items != null) {
                                    for (item in items) {
                                        listItemWriter.a(item?.marshaller())
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }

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
             * The response key is seasons, an alias for ioCentro_seasonalitys, with arguments p
             * and q bound to the limit and query variables, as in QUERY_DOCUMENT.
             */
            private val FIELDS = arrayOf(
                f3.n_2.g.c(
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
             * Reads one list element as an object by handing it to Season.read.
             */
            object SeasonListReader : Function1<h3.o_2.b_2, Season> {
                override fun invoke(
                    reader: h3.o_2.b_2
                ): Season {
                    return reader.a(SeasonElementReader)
                }

                object SeasonElementReader : Function1<h3.o_2, Season> {
                    override fun invoke(reader: h3.o_2): Season {
                        return Season.read(reader)
                    }
                }
            }

            /**
             * The list itself is forced with !!, so a response without seasons throws; single
             * elements may still be null.
             */
            fun read(reader: h3.o_2): SeasonsData {
                return SeasonsData(
                    seasons = reader.d(
                        FIELDS[0],
                        SeasonListReader
                    )!!
                )
            }
        }
    }

    object SeasonsQueryMapper : h3.m_2<SeasonsData> {
        override fun a(responseReader: h3.o_2): SeasonsData {
            return SeasonsData.read(responseReader)
        }
    }

    companion object {
        /**
         * Keep the alias, argument names and selected fields in step with FIELDS in Season and
         * SeasonsData.
         */
        private val QUERY_DOCUMENT = h3.k_2.a(
            "query SeasonsQuery(\$limit: String, \$query : String) {\n" +
                    "  seasons: ioCentro_seasonalitys(p: \$limit, q:\$query) {\n" +
                    "    __typename\n" +
                    "    _doc\n" +
                    "    title\n" +
                    "  }\n" +
                    "}")

        private val OPERATION_NAME = object : f3.k_2 {
            override fun name(): String {
                return "SeasonsQuery"
            }
        }
    }

    /**
     * Rebuilt from limit and query on each call; kept out of serialization, so only the two inputs
     * define the query.
     */
    @Transient
    private val variables = object : f3.j_2.c_2 {
        override fun c(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            // Same rule as VariablesWriter: only set variables go into the map, so an empty map
            // means neither was given.
            if (limit.b) valueMap["limit"] = limit.a
            if (query.b) valueMap["query"] = query.a
            return valueMap
        }

        override fun b(): h3.f_2 {
            return VariablesWriter(this@SeasonsQuery)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeasonsQuery) return false

        // Equality and hash use only the two variables, so queries with equal inputs are treated
        // as the same.
        if (limit != other.limit) return false
        if (query != other.query) return false

        return true
    }

    override fun hashCode(): Int {
        var result = limit.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeasonsQuery(limit=$limit, query=$query)"
    }
}
