/*
 * Defines a GraphQL query operation for the Apollo runtime. It supplies the query text, the
 * optional variables and the typed classes that the response is read into. The three Input
 * variables go into the request only when defined. In the document they bind to the arguments
 * _doc, p and q of ioCentro_recipesViewContents, whose result is aliased as content. Reading
 * descends Data → Content → Section4 → SectionContentType and ContentSection → RecipesCluster →
 * HeroImage. Each level's mapper reads fields by index from its companion's responseFields array,
 * and each marshaller writes them back in the same order, so those arrays, mappers, marshallers
 * and QUERY_DOCUMENT must be changed together.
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
 * Query for section 4 of the front page content, filtered by the optional id, limit and query variables.
 */
class FrontPageContentQuerySection4Query(
    val id: Input<String> = Input.absent(),
    val limit: Input<String> = Input.absent(),
    val query: Input<String> = Input.absent()
) : Query<FrontPageContentQuerySection4Query.Data, FrontPageContentQuerySection4Query.Data, Operation.Variables> {

    /**
     * Returns the single Variables object built at construction, so repeated calls see the same
     * instance. Its contents come from id, limit and query, which are vals and cannot change
     * afterwards.
     */
    override fun variables(): Operation.Variables = variables

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        // Writes a variable only when its Input is defined. An absent Input leaves the key out of
        // the request entirely, while a defined Input holding null writes an explicit null. For
        // example, FrontPageContentQuerySection4Query(limit = Input.fromNullable("10")) writes
        // only "limit".
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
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

        // Builds a fresh map on every call with the same keys, under the same conditions, as
        // marshaller(). Any key added to one must be added to the other, or the map would disagree
        // with the serialized request.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also {
            if (id.defined) {
                it["id"] = id.value
            }
            if (limit.defined) {
                it["limit"] = limit.value
            }
            if (query.defined) {
                it["query"] = query.value
            }
        }
    }

    /**
     * Every instance returns the same fixed identifier, whatever its variable values. It
     * identifies the operation, not a particular set of arguments.
     */
    override fun operationId(): String {
        return "ad6c325f8555852ccdd922beaf05443556e25401805249b7444837d1862a63a5"
    }

    /**
     * The other three parse overloads funnel into this one. It reads the response from the source
     * for this operation and uses the given adapters for custom scalars.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection4Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a new Buffer so that the BufferedSource overload does the actual parsing.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection4Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
    /**
     * This overload and the next fall back to ScalarTypeAdapters.DEFAULT when no custom scalar
     * adapters are supplied.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuerySection4Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuerySection4Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
    /**
     * Passes autoPersistQueries = false and withQueryDocument = true, so this overload always
     * sends the full query text. The three-argument overload below lets callers choose both flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

    /**
     * Returns text that was minified once, when the companion object was initialized, not on each
     * call.
     */
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data is both the raw type and the wrapped type, so parsed data, null included, is handed
     * back unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Starts the read path: the returned mapper begins at the root Data and descends through the
     * nested mappers.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper.invoke { responseReader -> Data.MAPPER.map(responseReader) }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Root of the response. content holds one entry per item of the aliased list; the list itself
     * is required, but its entries may be null.
     */
    class Data(
        val content: List<Content?>
    ) : Operation.Data {

        class DataMapper {

            fun map(reader: ResponseReader): Data {
                // The !! throws NullPointerException if the reader returns null for the list,
                // which matches the field being declared non-optional. Each item is read as an
                // object through Content.MAPPER, and null items stay null in the list.
                val content = reader.readList(responseFields[0]) { listItem -> listItem.readObject<Content> { reader2 -> Content.MAPPER.map(reader2) } }!!
                return Data(content)
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            // Writes the list back under the same descriptor. A null entry is written as a null
            // object rather than skipped, so positions in the list are kept.
            return ResponseFieldMarshaller { writer ->
                writer.writeList(responseFields[0], content) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
                }
            }
        }

        /**
         * Equality depends only on content. Kotlin list equality compares the lists element by
         * element, using Content.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            return content == other.content
        }

        override fun hashCode(): Int {
            return content.hashCode()
        }

        override fun toString(): String {
            return "Data(content=$content)"
        }

        companion object {
            /**
             * DataMapper reads index 0 and marshaller writes it. The response key is the alias
             * content, the server field is ioCentro_recipesViewContents, and its arguments _doc, p
             * and q take the variables id, limit and query. The false marks the field as not
             * optional.
             */
            private val responseFields = arrayOf(
                ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf(
                        "_doc" to mapOf("kind" to "Variable", "variableName" to "id"),
                        "p" to mapOf("kind" to "Variable", "variableName" to "limit"),
                        "q" to mapOf("kind" to "Variable", "variableName" to "query")),
                    false, null)
            )

            /**
             * A shared, stateless instance used by responseFieldMapper() on every parse.
             */
            val MAPPER = DataMapper()
        }
    }

    /**
     * One item of the content list. __typename and _doc are required; title and section4 may be
     * null.
     */
    class Content(
        val __typename: String,
        val _doc: String,
        val title: String?,
        val section4: Section4?
    ) {

        class Mapper {

            fun map(reader: ResponseReader): Content {
                // The required fields use !!, so a missing __typename or _doc throws instead of
                // producing a Content. Reads go in responseFields index order.
                val __typename = reader.readString(responseFields[0])!!
                val _doc = reader.readString(responseFields[1])!!
                val title = reader.readString(responseFields[2])
                // section4 is null when the response has no object there. Otherwise
                // Section4.MAPPER builds it from a nested reader.
                val section4 = reader.readObject<Section4>(responseFields[3]) { reader2 -> Section4.MAPPER.map(reader2) }
                return Content(__typename, _doc, title, section4)
            }
        }

        /**
         * Writes the four fields in the same order, and with the same descriptors, that Mapper
         * reads them. A null section4 is written as a null object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], _doc)
                writer.writeString(responseFields[2], title)
                writer.writeObject(responseFields[3], section4?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Content) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (_doc != other._doc) {
                return false
            }
            if (title != other.title) {
                return false
            }
            return section4 == other.section4
        }

        /**
         * Combines the field hashes with the usual 31 multiplier and uses 0 for null fields,
         * consistent with equals. For example, hashes 1 and 2 with a null title and a null
         * section4 give ((1*31+2)*31+0)*31+0 = 31713. Int arithmetic wraps on overflow.
         */
        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + _doc.hashCode()
            h = h * 31 + (if (title != null) title.hashCode() else 0)
            h = h * 31 + (section4?.hashCode() ?: 0)
            return h
        }

        override fun toString(): String {
            return "Content(__typename=$__typename, _doc=$_doc, title=$title, section4=$section4)"
        }

        companion object {

            /**
             * Indices 0 to 3 must match the read order in Mapper and the write order in
             * marshaller(). The boolean after the null arguments is the optional flag, which is
             * true only for title and section4.
             */
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forObject("section4", "section4", null, true, null)
            )

            val MAPPER = Mapper()
        }
    }

    /**
     * The section block of a content item. Only __typename is required; the type, the section body
     * and the visibility flag may each be missing.
     */
    class Section4(
        val __typename: String,
        val sectionContentType: SectionContentType?,
        val contentSection: ContentSection?,
        val sectionVisibility: Boolean?
    ) {

        class Section4Mapper {

            fun map(reader: ResponseReader): Section4 {
                val __typename = reader.readString(responseFields[0])!!
                val sectionContentType = reader.readObject<SectionContentType>(responseFields[1]) { reader2 -> SectionContentType.MAPPER.map(reader2) }
                val contentSection = reader.readObject<ContentSection>(responseFields[2]) { reader2 -> ContentSection.MAPPER.map(reader2) }
                // readBoolean yields null when the value is absent, so sectionVisibility has three
                // states: true, false or null.
                val sectionVisibility = reader.readBoolean(responseFields[3])
                return Section4(__typename, sectionContentType, contentSection, sectionVisibility)
            }
        }

        /**
         * Null children are written as null objects, so a round trip keeps their absence.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeObject(responseFields[1], sectionContentType?.marshaller())
                writer.writeObject(responseFields[2], contentSection?.marshaller())
                writer.writeBoolean(responseFields[3], sectionVisibility)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Section4) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (sectionContentType != other.sectionContentType) {
                return false
            }
            if (contentSection != other.contentSection) {
                return false
            }
            return sectionVisibility == other.sectionVisibility
        }

        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + (sectionContentType?.hashCode() ?: 0)
            h = h * 31 + (contentSection?.hashCode() ?: 0)
            // A null sectionVisibility contributes 0, which differs from the JVM hashes of both
            // true and false.
            h = h * 31 + (sectionVisibility?.hashCode() ?: 0)
            return h
        }

        override fun toString(): String {
            return "Section4(__typename=$__typename, sectionContentType=$sectionContentType, contentSection=$contentSection, sectionVisibility=$sectionVisibility)"
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null),
                ResponseField.forObject("contentSection", "contentSection", null, true, null),
                ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null)
            )

            val MAPPER = Section4Mapper()
        }
    }

    /**
     * A section body. The recipesCluster list may be absent, but when it is present every item
     * must be non-null.
     */
    class ContentSection(
        val __typename: String,
        val title: String?,
        val _doc: String,
        val recipesCluster: List<RecipesCluster>?
    ) {

        class ContentSectionMapper {

            fun map(reader: ResponseReader): ContentSection {
                val __typename = reader.readString(responseFields[0])!!
                val title = reader.readString(responseFields[1])
                val _doc = reader.readString(responseFields[2])!!
                // readList returns null for a missing list, and the ?. keeps it null. Inside a
                // present list, map { it!! } throws on any null item, so a list such as [cluster,
                // null] fails the whole parse instead of being filtered.
                val recipesCluster = reader.readList(responseFields[3]) { listItem -> listItem.readObject<RecipesCluster> { reader2 -> RecipesCluster.MAPPER.map(reader2) } }?.map { it!! }
                return ContentSection(__typename, title, _doc, recipesCluster)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], title)
                writer.writeString(responseFields[2], _doc)
                // Items are non-null, so each is written through its own marshaller without a
                // check. A null list reaches the lambda as null, and value?.forEach writes
                // nothing.
                writer.writeList(responseFields[3], recipesCluster) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it.marshaller()) }
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ContentSection) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (title != other.title) {
                return false
            }
            if (_doc != other._doc) {
                return false
            }
            return recipesCluster == other.recipesCluster
        }

        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + (if (title != null) title.hashCode() else 0)
            h = h * 31 + _doc.hashCode()
            h = h * 31 + (recipesCluster?.hashCode() ?: 0)
            return h
        }

        override fun toString(): String {
            return "ContentSection(__typename=$__typename, title=$title, _doc=$_doc, recipesCluster=$recipesCluster)"
        }

        companion object {
            /**
             * Here title comes before _doc, unlike Content, and the mapper and marshaller follow
             * this same order.
             */
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forList("recipesCluster", "recipesCluster", null, true, null)
            )

            val MAPPER = ContentSectionMapper()
        }
    }

    /**
     * One recipes cluster item. __typename and _doc are required; title and heroImage may be null.
     */
    class RecipesCluster(
        val __typename: String,
        val _doc: String,
        val title: String?,
        val heroImage: HeroImage?
    ) {

        class RecipesClusterMapper {

            fun map(reader: ResponseReader): RecipesCluster {
                val __typename = reader.readString(responseFields[0])!!
                val _doc = reader.readString(responseFields[1])!!
                val title = reader.readString(responseFields[2])
                // heroImage is null when the response has no object there. Otherwise
                // HeroImage.MAPPER reads its two required strings.
                val heroImage = reader.readObject<HeroImage>(responseFields[3]) { reader2 -> HeroImage.MAPPER.map(reader2) }
                return RecipesCluster(__typename, _doc, title, heroImage)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], _doc)
                writer.writeString(responseFields[2], title)
                writer.writeObject(responseFields[3], heroImage?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RecipesCluster) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (_doc != other._doc) {
                return false
            }
            if (title != other.title) {
                return false
            }
            return heroImage == other.heroImage
        }

        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + _doc.hashCode()
            h = h * 31 + (if (title != null) title.hashCode() else 0)
            h = h * 31 + (heroImage?.hashCode() ?: 0)
            return h
        }

        override fun toString(): String {
            return "RecipesCluster(__typename=$__typename, _doc=$_doc, title=$title, heroImage=$heroImage)"
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forObject("heroImage", "heroImage", null, true, null)
            )

            val MAPPER = RecipesClusterMapper()
        }
    }

    /**
     * The innermost object, with two required strings. A missing value makes HeroImageMapper throw
     * through !!.
     */
    class HeroImage(
        val __typename: String,
        val _doc: String
    ) {

        class HeroImageMapper {

            fun map(reader: ResponseReader): HeroImage {
                val __typename = reader.readString(responseFields[0])!!
                val _doc = reader.readString(responseFields[1])!!
                return HeroImage(__typename, _doc)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], _doc)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HeroImage) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            return _doc == other._doc
        }

        /**
         * For example, if __typename.hashCode() is 2 and _doc.hashCode() is 3, then h = 2*31+3 =
         * 65.
         */
        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + _doc.hashCode()
            return h
        }

        override fun toString(): String {
            return "HeroImage(__typename=$__typename, _doc=$_doc)"
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_doc", "_doc", null, false, null)
            )

            val MAPPER = HeroImageMapper()
        }
    }

    /**
     * Describes the section's type. title is optional and _doc is required, and the indices follow
     * the order title, then _doc.
     */
    class SectionContentType(
        val __typename: String,
        val title: String?,
        val _doc: String
    ) {

        class SectionContentTypeMapper {

            fun map(reader: ResponseReader): SectionContentType {
                val __typename = reader.readString(responseFields[0])!!
                val title = reader.readString(responseFields[1])
                val _doc = reader.readString(responseFields[2])!!
                return SectionContentType(__typename, title, _doc)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                writer.writeString(responseFields[1], title)
                writer.writeString(responseFields[2], _doc)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SectionContentType) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (title != other.title) {
                return false
            }
            return _doc == other._doc
        }

        override fun hashCode(): Int {
            var h = __typename.hashCode()
            h = h * 31 + (if (title != null) title.hashCode() else 0)
            h = h * 31 + _doc.hashCode()
            return h
        }

        override fun toString(): String {
            return "SectionContentType(__typename=$__typename, title=$title, _doc=$_doc)"
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("_doc", "_doc", null, false, null)
            )

            val MAPPER = SectionContentTypeMapper()
        }
    }

    /**
     * Two queries are equal when their id, limit and query Inputs are equal, whatever the
     * instance. The variables object is not compared because it is built from those three Inputs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FrontPageContentQuerySection4Query) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (limit != other.limit) {
            return false
        }
        return query == other.query
    }

    /**
     * Uses the same three Inputs as equals, in the same order, so equal queries hash equally.
     */
    override fun hashCode(): Int {
        var h = id.hashCode()
        h = h * 31 + limit.hashCode()
        h = h * 31 + query.hashCode()
        return h
    }

    override fun name(): OperationName = OPERATION_NAME

    override fun toString(): String {
        return "FrontPageContentQuerySection4Query(id=$id, limit=$limit, query=$query)"
    }

    companion object {

        /**
         * This name matches the operation name written in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME = object : OperationName {

            override fun name(): String = "FrontPageContentQuerySection4"
        }

        /**
         * The \$ escapes stop Kotlin from reading $id, $limit and $query as string templates, so
         * the GraphQL variable names reach the text. The selection set must match the
         * responseFields arrays of the nested classes field by field. A field added here without a
         * matching descriptor, mapper read and marshaller write is left unread.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FrontPageContentQuerySection4(\$id: String, \$limit: String, \$query : String) {\n" +
            "  content: ioCentro_recipesViewContents(_doc : \$id, p : \$limit, q : \$query) {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "    section4 {\n" +
            "      __typename\n" +
            "      sectionContentType {\n" +
            "        __typename\n" +
            "        title\n" +
            "        _doc\n" +
            "      }\n" +
            "      contentSection {\n" +
            "        __typename\n" +
            "        title\n" +
            "        _doc\n" +
            "        recipesCluster {\n" +
            "          __typename\n" +
            "          _doc\n" +
            "          title\n" +
            "          heroImage {\n" +
            "            __typename\n" +
            "            _doc\n" +
            "          }\n" +
            "        }\n" +
            "      }\n" +
            "      sectionVisibility\n" +
            "    }\n" +
            "  }\n" +
            "}")
    }
}
