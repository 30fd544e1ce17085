package app.frontpage

class FrontpageRecipeQuery(
    val id: f3.h_2<String> = f3.h_2.c.a(),
    val limit: f3.h_2<String> = f3.h_2.c.a(),
    val query: f3.h_2<String> = f3.h_2.c.a()
) : f3.l_2<FrontpageRecipeQuery.Data, FrontpageRecipeQuery.Data, f3.j_2.c_2> {
    /**
     * This fixed string identifies the operation; it must be kept in step with QUERY_DOCUMENT
     * whenever the query text changes.
     */
    override fun a(): String = "8a4ba8626e3572e45910d7a048ddda251e08ceaa0b5c6db7d4f9ce85187f9709"

    override fun c(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: f3.p_2): ak.h_2 {
        return h3.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun d(): String = QUERY_DOCUMENT

    override fun b(): h3.m_2<Data> {
        return object : h3.m_2<Data> {
            override fun a(responseReader: h3.o_2): Data {
                return Data.read(responseReader)
            }
        }
    }

    /**
     * The response data is passed through unchanged.
     */
    override fun e(data: Data): Data = data

    // Only variables that were set are sent.
    @Transient
    private val variables = object : f3.j_2.c_2 {
        // Keys appear in the fixed order id, limit, query because LinkedHashMap keeps insertion
        // order; an unset input leaves its key out entirely rather than mapping it to null.
        override fun c(): Map<String, Any?> {
            val result = LinkedHashMap<String, Any?>()
            if (id.b) {
                result["id"] = id.a
            }
            if (limit.b) {
                result["limit"] = limit.a
            }
            if (query.b) {
                result["query"] = query.a
            }
            return result
        }

        override fun b(): h3.f_2 {
            return object : h3.f_2 {
                /**
                 * Mirrors c(): the same three inputs are written under the same names and only
                 * when set, so the map and the written variables always agree.
                 */
                override fun a(writer: h3.g_2) {
                    if (id.b) {
                        writer.a("id", id.a)
                    }
                    if (limit.b) {
                        writer.a("limit", limit.a)
                    }
                    if (query.b) {
                        writer.a("query", query.a)
                    }
                }
            }
        }
    }

    override fun f(): f3.j_2.c_2 = variables

    override fun name(): f3.k_2 = OPERATION_NAME

    override fun toString(): String {
        return "FrontpageRecipeQuery(id=" + id + ", limit=" + limit + ", query=" + query + ")"
    }

    /**
     * Two queries are equal only when all three inputs are equal, including whether each one was
     * set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FrontpageRecipeQuery) {
            return false
        }
        val that = other
        if (id != that.id) {
            return false
        }
        if (limit != that.limit) {
            return false
        }
        if (query != that.query) {
            return false
        }
        return true
    }

    /**
     * Combines the three inputs with the usual 31 multiplier in the same order equals compares
     * them, so equal queries give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + limit.hashCode()
        result = result * 31 + query.hashCode()
        return result
    }

    data class Data(
        val recipe: List<Recipe?>
    ) : f3.j_2.b_2 {
        override fun a(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    // Null list items are written as null entries, so a list read with nulls
                    // round-trips with the same length and positions.
                    writer.c(fields[0], recipe) { items, listItemWriter ->
                        items?.forEach { item ->
                            listItemWriter.a(item?.marshaller())
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * The response key is "recipe" while the server field is ioCentro_multiRecipes; the
             * arguments _doc, p and q are bound to the variables id, limit and query, matching the
             * aliased call in QUERY_DOCUMENT.
             */
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.c("recipe", "ioCentro_multiRecipes", mapOf(
                    "_doc" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "id"
                    ),
                    "p" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "limit"
                    ),
                    "q" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "query"
                    )
                ), false, null)
            )

            /**
             * The recipe list itself must be present (the !! throws on null), but its items may be
             * null; Recipe.read runs only for non-null items.
             */
            fun read(reader: h3.o_2): Data {
                return Data(recipe = reader.d(fields[0]) { listItemReader ->
                    listItemReader.a { objectReader ->
                        Recipe.read(objectReader)
                    }
                }!!)
            }
        }
    }

    data class Recipe(
        val __typename: String,
        val _doc: String,
        val title: String?,
        val heroImage: HeroImage?,
        val countryOfOrigin: CountryOfOrigin?,
        val celebrityChef: CelebrityChef?,
        val mood: List<Mood>?,
        val seasonality: List<Seasonality>?,
        val temperature: List<Temperature>?
    ) {
        /**
         * Writes fields in the same order as the fields array; the nested objects are passed as
         * null marshallers when absent.
         */
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                    writer.b(fields[3], heroImage?.marshaller())
                    writer.b(fields[4], countryOfOrigin?.marshaller())
                    writer.b(fields[5], celebrityChef?.marshaller())
                    writer.c(fields[6], mood) { items, listItemWriter ->
                        items?.forEach { listItemWriter.a(it.marshaller()) }
                    }
                    writer.c(fields[7], seasonality) { items, listItemWriter ->
                        items?.forEach { listItemWriter.a(it.marshaller()) }
                    }
                    writer.c(fields[8], temperature) { items, listItemWriter ->
                        items?.forEach { listItemWriter.a(it.marshaller()) }
                    }
                }
            }
        }

        companion object {
            /**
             * The boolean marks whether a field may be null: only __typename and _doc are required
             * at this level.
             */
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, true, null),
                f3.n_2.g.d("heroImage", "heroImage", null, true, null),
                f3.n_2.g.d("countryOfOrigin", "countryOfOrigin", null, true, null),
                f3.n_2.g.d("celebrityChef", "celebrityChef", null, true, null),
                f3.n_2.g.c("mood", "mood", null, true, null),
                f3.n_2.g.c("seasonality", "seasonality", null, true, null),
                f3.n_2.g.c("temperature", "temperature", null, true, null)
            )

            /**
             * Field order here matches the fields array; __typename and _doc are declared
             * non-nullable and the !! throws if the response lacks them, while title and the
             * nested objects may be null.
             */
            fun read(reader: h3.o_2): Recipe {
                return Recipe(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2]),
                    heroImage = reader.c(fields[3]) { objectReader ->
                        HeroImage.read(objectReader)
                    },
                    countryOfOrigin = reader.c(fields[4]) { objectReader ->
                        CountryOfOrigin.read(objectReader)
                    },
                    celebrityChef = reader.c(fields[5]) { objectReader ->
                        CelebrityChef.read(objectReader)
                    },
                    mood = reader.d(fields[6]) { listItemReader ->
                        listItemReader.a { objectReader ->
                            Mood.read(objectReader)
                        }
                    }?.map { it!! },
                    seasonality = reader.d(fields[7]) { listItemReader ->
                        listItemReader.a { objectReader ->
                            Seasonality.read(objectReader)
                        }
                    }?.map { it!! },
                    temperature = reader.d(fields[8]) { listItemReader ->
                        listItemReader.a { objectReader ->
                            Temperature.read(objectReader)
                        }
                    }?.map { it!! }
                )
            }
        }
    }

    data class Temperature(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, false, null)
            )

            /**
             * All three fields are required here, so a missing title throws instead of yielding
             * null.
             */
            fun read(reader: h3.o_2): Temperature {
                return Temperature(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2])!!
                )
            }
        }
    }

    data class Seasonality(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, false, null)
            )

            fun read(reader: h3.o_2): Seasonality {
                return Seasonality(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2])!!
                )
            }
        }
    }

    data class Mood(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, false, null)
            )

            fun read(reader: h3.o_2): Mood {
                return Mood(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2])!!
                )
            }
        }
    }

    data class CelebrityChef(
        val __typename: String,
        val _doc: String,
        val title: String,
        val authorImage: AuthorImage?
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                    writer.b(fields[3], authorImage?.marshaller())
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, false, null),
                f3.n_2.g.d("authorImage", "authorImage", null, true, null)
            )

            /**
             * Only authorImage may be absent; a chef without a title throws.
             */
            fun read(reader: h3.o_2): CelebrityChef {
                return CelebrityChef(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2])!!,
                    authorImage = reader.c(fields[3]) { objectReader ->
                        AuthorImage.read(objectReader)
                    }
                )
            }
        }
    }

    data class AuthorImage(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null)
            )

            fun read(reader: h3.o_2): AuthorImage {
                return AuthorImage(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!
                )
            }
        }
    }

    data class CountryOfOrigin(
        val __typename: String,
        val _doc: String,
        val title: String?,
        val image: Image?
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                    writer.e(fields[2], title)
                    writer.b(fields[3], image?.marshaller())
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null),
                f3.n_2.g.e("title", "title", null, true, null),
                f3.n_2.g.d("image", "image", null, true, null)
            )

            /**
             * Unlike CelebrityChef, the country's title is optional and stays null when absent.
             */
            fun read(reader: h3.o_2): CountryOfOrigin {
                return CountryOfOrigin(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!,
                    title = reader.b(fields[2]),
                    image = reader.c(fields[3]) { objectReader ->
                        Image.read(objectReader)
                    }
                )
            }
        }
    }

    data class Image(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null)
            )

            fun read(reader: h3.o_2): Image {
                return Image(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!
                )
            }
        }
    }

    data class HeroImage(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): h3.n_2 {
            return object : h3.n_2 {
                override fun a(writer: h3.p_2) {
                    writer.e(fields[0], __typename)
                    writer.e(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<f3.n_2>(
                f3.n_2.g.e("__typename", "__typename", null, false, null),
                f3.n_2.g.e("_doc", "_doc", null, false, null)
            )

            fun read(reader: h3.o_2): HeroImage {
                return HeroImage(
                    __typename = reader.b(fields[0])!!,
                    _doc = reader.b(fields[1])!!
                )
            }
        }
    }

    companion object {
        /**
         * Field names and nesting here must match every fields array below, since the readers look
         * up values by those response names.
         */
        private val QUERY_DOCUMENT: String = h3.k_2.a("query FrontpageRecipeQuery(\$id: String, \$limit: String, \$query: String) {\n  recipe: ioCentro_multiRecipes(_doc:\$id, p: \$limit, q: \$query) {\n    __typename\n    _doc\n    title\n    heroImage {\n      __typename\n      _doc\n    }\n    countryOfOrigin {\n      __typename\n      _doc\n      title\n      image {\n        __typename\n        _doc\n      }\n    }\n    celebrityChef {\n      __typename\n      _doc\n      title\n      authorImage {\n        __typename\n        _doc\n      }\n    }\n    mood {\n      __typename\n      _doc\n      title\n    }\n    seasonality {\n      __typename\n      _doc\n      title\n    }\n    temperature {\n      __typename\n      _doc\n      title\n    }\n  }\n}")

        private val OPERATION_NAME: f3.k_2 = object : f3.k_2 {
            override fun name(): String = "FrontpageRecipeQuery"
        }
    }
}
