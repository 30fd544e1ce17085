/*
 * Describes one GraphQL query for the Apollo client that fetches a list of recipe records,
 * filtered by optional id, limit and query strings, and turns the reply into typed Kotlin objects.
 * A caller builds FrontpageRecipeQuery with Input values, and variables() hands only the defined
 * ones to the request body, which composeRequestBody pairs with the minified query text or the
 * operation id. On the way back, the parse overloads feed the bytes to Apollo's response parser,
 * and responseFieldMapper gives it Data.read as the entry point for the typed tree. Each nested
 * type keeps a private fields array whose index order its read and marshaller share, so reading
 * and writing walk the same shape.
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
 * All three inputs default to Input.absent(), so a query built with no arguments sends no
 * variables at all. An Input that is defined but holds null is still sent as a null value, because
 * the checks below look only at defined.
 */
class FrontpageRecipeQuery(
    val id: Input<String> = Input.absent(),
    val limit: Input<String> = Input.absent(),
    val query: Input<String> = Input.absent()
) : Query<FrontpageRecipeQuery.Data, FrontpageRecipeQuery.Data, Operation.Variables> {
    /**
     * Returns the same fixed identifier on every call; the request body composer can send it to
     * name this operation when persisted queries are in use.
     */
    override fun operationId(): String = "8a4ba8626e3572e45910d7a048ddda251e08ceaa0b5c6db7d4f9ce85187f9709"

    /**
     * Both flags pass straight through to the composer. autoPersistQueries governs use of the
     * operation id, and withQueryDocument decides whether the QUERY_DOCUMENT text goes into the
     * body.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * All four parse overloads end here. ByteString inputs are written into a fresh okio Buffer
     * first, and overloads without adapters use ScalarTypeAdapters.DEFAULT, which is enough
     * because every scalar in this query is a String.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontpageRecipeQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontpageRecipeQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontpageRecipeQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontpageRecipeQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    /**
     * Fixed to autoPersistQueries=false and withQueryDocument=true, so this overload and the
     * no-argument one below always send the full minified document.
     */
    override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The anonymous mapper holds no state, so creating a new one per call behaves the same as
     * sharing one.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.read(responseReader)
            }
        }
    }

    /**
     * The query's data type and its wrapped type are both Data here, so no wrapping is needed and
     * a null reply stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    // Only variables that were set are sent.
    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a new LinkedHashMap on each call, so keys come out in the order id, limit, query.
        // For example, with only limit defined as "10", the map is {limit=10}, and id and query
        // are left out rather than set to null.
        override fun valueMap(): Map<String, Any?> {
            val result = LinkedHashMap<String, Any?>()
            if (id.defined) {
                result["id"] = id.value
            }
            if (limit.defined) {
                result["limit"] = limit.value
            }
            if (query.defined) {
                result["query"] = query.value
            }
            return result
        }

        // Each set value goes to the writer as a String, so limit is sent as text such as "10" and
        // not as a number, matching the String type declared for $limit in QUERY_DOCUMENT.
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                /**
                 * Mirrors valueMap(): the same three inputs are written under the same names and only
                 * when set, so the map and the written variables always agree.
                 */
                override fun marshal(writer: InputFieldWriter) {
                    // A defined input that holds null still reaches writeString, so an explicit
                    // null is written under that name.
                    if (id.defined) {
                        writer.writeString("id", id.value)
                    }
                    if (limit.defined) {
                        writer.writeString("limit", limit.value)
                    }
                    if (query.defined) {
                        writer.writeString("query", query.value)
                    }
                }
            }
        }
    }

    /**
     * Returns the same Variables object on every call. It reads id, limit and query afresh each
     * time it is used, and those three are vals, so its output never drifts from the query's own
     * arguments.
     */
    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Built from each Input's own toString, so the text shows however Input prints itself, not
     * just the raw strings.
     */
    override fun toString(): String {
        return "FrontpageRecipeQuery(id=" + id + ", limit=" + limit + ", query=" + query + ")"
    }

    /**
     * Two queries are equal when all three Inputs compare equal under Input's own equals. The
     * identity check only shortcuts comparing an object with itself.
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

    override fun hashCode(): Int {
        // Combines the three hashes in the same order equals compares them, so equal queries get
        // equal hashes. For example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        var result = id.hashCode()
        result = result * 31 + limit.hashCode()
        result = result * 31 + query.hashCode()
        return result
    }

    /**
     * Root of the reply, holding the list found under the alias recipe. The list itself must be
     * present, but any entry in it may be null, unlike the element lists inside Recipe.
     */
    data class Data(
        val recipe: List<Recipe?>
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // Null entries are passed on as a null marshaller instead of being skipped, so
                    // every position in recipe is visited once.
                    writer.writeList(fields[0], recipe) { items, listItemWriter ->
                        items?.forEach { item ->
                            listItemWriter.writeObject(item?.marshaller())
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * The argument map links each server argument to a variable by name: _doc takes $id, p
             * takes $limit and q takes $query. The response name recipe is the alias given to
             * ioCentro_multiRecipes in QUERY_DOCUMENT. The false flag marks the list as not
             * optional.
             */
            private val fields = arrayOf<ResponseField>(
                ResponseField.forList("recipe", "ioCentro_multiRecipes", mapOf(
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
             * Each entry is read through Recipe.read inside its own object reader, and a null
             * entry stays null. If readList yields null, the !! throws a NullPointerException, so
             * a Data never holds a null list.
             */
            fun read(reader: ResponseReader): Data {
                return Data(recipe = reader.readList(fields[0]) { listItemReader ->
                    listItemReader.readObject { objectReader ->
                        Recipe.read(objectReader)
                    }
                }!!)
            }
        }
    }

    /**
     * One recipe entry. __typename and _doc are required and read with !!. Every other field is
     * nullable and is null when the reply sends null for it. Nested objects are built by their own
     * types' read methods.
     */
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
         * Writes fields in the same index order as the fields array and read. A null nested object
         * or list reaches the writer as null through the safe calls.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                    writer.writeObject(fields[3], heroImage?.marshaller())
                    writer.writeObject(fields[4], countryOfOrigin?.marshaller())
                    writer.writeObject(fields[5], celebrityChef?.marshaller())
                    // Elements of mood, seasonality and temperature have non-null types, so each
                    // is written directly; only the whole list may be null.
                    writer.writeList(fields[6], mood) { items, listItemWriter ->
                        items?.forEach { listItemWriter.writeObject(it.marshaller()) }
                    }
                    writer.writeList(fields[7], seasonality) { items, listItemWriter ->
                        items?.forEach { listItemWriter.writeObject(it.marshaller()) }
                    }
                    writer.writeList(fields[8], temperature) { items, listItemWriter ->
                        items?.forEach { listItemWriter.writeObject(it.marshaller()) }
                    }
                }
            }
        }

        companion object {
            /**
             * Index order here is the contract for both read and marshaller: inserting or
             * reordering an entry shifts every fields[n] used below. The boolean is the optional
             * flag, and it is true for every entry except __typename and _doc.
             */
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forObject("heroImage", "heroImage", null, true, null),
                ResponseField.forObject("countryOfOrigin", "countryOfOrigin", null, true, null),
                ResponseField.forObject("celebrityChef", "celebrityChef", null, true, null),
                ResponseField.forList("mood", "mood", null, true, null),
                ResponseField.forList("seasonality", "seasonality", null, true, null),
                ResponseField.forList("temperature", "temperature", null, true, null)
            )

            /**
             * For each of the three lists, a null list stays null through ?.map. Each element is
             * forced with it!!, though, so a single null entry fails the whole Recipe. For
             * example, mood [{…}, null] throws a NullPointerException, while a null mood gives
             * mood = null.
             */
            fun read(reader: ResponseReader): Recipe {
                return Recipe(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2]),
                    heroImage = reader.readObject(fields[3]) { objectReader ->
                        HeroImage.read(objectReader)
                    },
                    countryOfOrigin = reader.readObject(fields[4]) { objectReader ->
                        CountryOfOrigin.read(objectReader)
                    },
                    celebrityChef = reader.readObject(fields[5]) { objectReader ->
                        CelebrityChef.read(objectReader)
                    },
                    mood = reader.readList(fields[6]) { listItemReader ->
                        listItemReader.readObject { objectReader ->
                            Mood.read(objectReader)
                        }
                    }?.map { it!! },
                    seasonality = reader.readList(fields[7]) { listItemReader ->
                        listItemReader.readObject { objectReader ->
                            Seasonality.read(objectReader)
                        }
                    }?.map { it!! },
                    temperature = reader.readList(fields[8]) { listItemReader ->
                        listItemReader.readObject { objectReader ->
                            Temperature.read(objectReader)
                        }
                    }?.map { it!! }
                )
            }
        }
    }

    /**
     * A tag on a recipe, with __typename, _doc and title all required. Read forces each one with
     * !!, so a null title fails the read; Seasonality and Mood below have the same shape and
     * rules.
     */
    data class Temperature(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            fun read(reader: ResponseReader): Temperature {
                return Temperature(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2])!!
                )
            }
        }
    }

    /**
     * Same three required strings and the same read and write order as Temperature, as the element
     * type of Recipe.seasonality.
     */
    data class Seasonality(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            fun read(reader: ResponseReader): Seasonality {
                return Seasonality(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2])!!
                )
            }
        }
    }

    /**
     * Same three required strings and the same read and write order as Temperature, as the element
     * type of Recipe.mood.
     */
    data class Mood(
        val __typename: String,
        val _doc: String,
        val title: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            fun read(reader: ResponseReader): Mood {
                return Mood(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2])!!
                )
            }
        }
    }

    /**
     * Unlike CountryOfOrigin, title here is required and read with !!, while authorImage may be
     * null.
     */
    data class CelebrityChef(
        val __typename: String,
        val _doc: String,
        val title: String,
        val authorImage: AuthorImage?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                    // A null authorImage passes a null marshaller, which matches the optional flag
                    // on fields[3].
                    writer.writeObject(fields[3], authorImage?.marshaller())
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, false, null),
                ResponseField.forObject("authorImage", "authorImage", null, true, null)
            )

            fun read(reader: ResponseReader): CelebrityChef {
                return CelebrityChef(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2])!!,
                    authorImage = reader.readObject(fields[3]) { objectReader ->
                        AuthorImage.read(objectReader)
                    }
                )
            }
        }
    }

    /**
     * Holds only __typename and _doc, both required and forced with !! in read; Image and
     * HeroImage have the same shape.
     */
    data class AuthorImage(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null)
            )

            fun read(reader: ResponseReader): AuthorImage {
                return AuthorImage(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!
                )
            }
        }
    }

    /**
     * title and image are optional here, so a country without a title reads as title = null
     * instead of failing.
     */
    data class CountryOfOrigin(
        val __typename: String,
        val _doc: String,
        val title: String?,
        val image: Image?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                    writer.writeString(fields[2], title)
                    writer.writeObject(fields[3], image?.marshaller())
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forObject("image", "image", null, true, null)
            )

            fun read(reader: ResponseReader): CountryOfOrigin {
                return CountryOfOrigin(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!,
                    title = reader.readString(fields[2]),
                    image = reader.readObject(fields[3]) { objectReader ->
                        Image.read(objectReader)
                    }
                )
            }
        }
    }

    /**
     * Image nested in CountryOfOrigin, with the same two required strings and read rules as
     * AuthorImage.
     */
    data class Image(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null)
            )

            fun read(reader: ResponseReader): Image {
                return Image(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!
                )
            }
        }
    }

    /**
     * Image attached directly to a Recipe, with the same two required strings and read rules as
     * AuthorImage.
     */
    data class HeroImage(
        val __typename: String,
        val _doc: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeString(fields[1], _doc)
                }
            }
        }

        companion object {
            private val fields = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null)
            )

            fun read(reader: ResponseReader): HeroImage {
                return HeroImage(
                    __typename = reader.readString(fields[0])!!,
                    _doc = reader.readString(fields[1])!!
                )
            }
        }
    }

    companion object {
        /**
         * Minified once when the companion is initialised, then shared by every instance. The
         * dollar signs are escaped so Kotlin keeps $id, $limit and $query as GraphQL variables
         * instead of string templates. The selection set must stay in step with the fields arrays,
         * because read looks up exactly those response names.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FrontpageRecipeQuery(\$id: String, \$limit: String, \$query: String) {\n  recipe: ioCentro_multiRecipes(_doc:\$id, p: \$limit, q: \$query) {\n    __typename\n    _doc\n    title\n    heroImage {\n      __typename\n      _doc\n    }\n    countryOfOrigin {\n      __typename\n      _doc\n      title\n      image {\n        __typename\n        _doc\n      }\n    }\n    celebrityChef {\n      __typename\n      _doc\n      title\n      authorImage {\n        __typename\n        _doc\n      }\n    }\n    mood {\n      __typename\n      _doc\n      title\n    }\n    seasonality {\n      __typename\n      _doc\n      title\n    }\n    temperature {\n      __typename\n      _doc\n      title\n    }\n  }\n}")

        /**
         * name() returns the same name as the operation in QUERY_DOCUMENT, and a single instance
         * serves every query.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FrontpageRecipeQuery"
        }
    }
}
