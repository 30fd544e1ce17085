/*
 * Defines a GraphQL query that fetches a list of content items, each with a nested section7 tree
 * of content types, content sections, recipe clusters and hero images, and converts between that
 * tree and typed Kotlin objects. The query class holds three optional string inputs, turns the
 * defined ones into request variables, and hands itself to the Apollo request composer and
 * response parser. When a response is read, a ResponseReader goes to Data.invoke, which calls each
 * nested type's invoke in turn. When data is written back, each type's marshaller writes the same
 * fields in the same order. Each nested type keeps a private FIELDS array that its reader and
 * writer index by position, so the array order, the constructor arguments and the query text must
 * stay in step.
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
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * Equality, hashing and the request variables all derive from these three inputs alone. Each
 * defaults to Input.absent(), so a query built with no arguments sends none of id, limit or query.
 */
class FrontPageContentQuerySection7Query(
        @NotNull val idVariable: Input<String> = Input.absent(), 
        @NotNull val limitVariable: Input<String> = Input.absent(), 
        @NotNull val queryVariable: Input<String> = Input.absent()
) : Query<FrontPageContentQuerySection7Query.Data, FrontPageContentQuerySection7Query.Data, Operation.Variables> {
        
        /**
         * Returns a fixed identifier string that the request composer can send instead of the full
         * document. It is not computed from QUERY_DOCUMENT here, so editing the query text leaves
         * it unchanged.
         */
        override fun operationId(): String {
        
        return  "92986c852851ef5c12d7ec15b178eab712549427258377259f5c28d85c5d467d"
        } 
        
        @Transient
        private val variables = object : Operation.Variables() {
        // Builds a fresh map on every call. An input that is defined but holds null still gets a
        // key with a null value, while an absent input gets no key at all, so the two cases stay
        // distinct in the request.
        @NotNull override fun valueMap(): Map<String, Any?> { 
        val result = mutableMapOf<String, Any?>()
        // Each input is checked on its own, so any mix of the three can be sent; for example, with
        // only limit defined as "10", the map is {limit=10}.
        if (idVariable.defined) {
          result["id"] = idVariable.value
        }
        if (limitVariable.defined) {
          result["limit"] = limitVariable.value
        }
        if (queryVariable.defined) {
          result["query"] = queryVariable.value
        }
        return result
        }
        
        // Writes the same defined inputs as valueMap, each as a string, limit included. A defined
        // input whose value is null is passed to writeString as null.
        override fun marshaller(): InputFieldMarshaller {
        // The lambda runs when the request body is composed and writes only the defined inputs, in
        // the order id, limit, query.
        return InputFieldMarshaller { writer ->
          if (idVariable.defined) {
            
          writer.writeString("id", idVariable.value)
          
        }
          if (limitVariable.defined) {
            
          writer.writeString("limit", limitVariable.value)
          
        }
          if (queryVariable.defined) {
            
          writer.writeString("query", queryVariable.value)
          
        }
        }
        }
        }
        
        /**
         * Returns the shared instance rather than a new one, so repeated calls give the same
         * object.
         */
        override fun variables(): Operation.Variables {
        return variables
        }
       

        /**
         * The mapper receives the reader for the response data and delegates the whole tree to
         * Data.invoke, which in turn builds Content, Section7 and the deeper types.
         */
        @NotNull override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { 
         responseReader -> Data.invoke(responseReader) 
        }
        }
       

        /**
         * Delegates to the library composer with this query. The caller chooses whether to ask for
         * automatic persisted queries and whether to include the document text.
         */
        @NotNull override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
        }
        /**
         * Every parse overload ends here: the library parser reads the response body from the
         * source and uses this query's response mapping to build Data.
         */
        override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection7Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
        /**
         * The ByteString is written into a new okio Buffer so it can be read as a BufferedSource
         * by the overload above.
         */
        override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageContentQuerySection7Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
        /**
         * Overloads without adapters use ScalarTypeAdapters.DEFAULT; the response types here hold
         * only strings, booleans and nested objects.
         */
        override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageContentQuerySection7Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
        override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageContentQuerySection7Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
        /**
         * Without explicit flags, the body is composed with automatic persisted queries off and
         * the full document text included.
         */
        override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
        override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

        /**
         * Returns the minified text built once in the companion object.
         */
        override fun queryDocument(): String {
        return QUERY_DOCUMENT
        } 
        
        /**
         * Data serves as both the response data and the wrapped result type, so the value is
         * returned unchanged, null included.
         */
        public override fun wrapData(data: Data?): Data? {

        return data
        }
        
        

        
        /**
         * Equality compares only the three inputs, the same ones hashCode combines, so equal
         * queries also have equal hash codes.
         */
        @NotNull override fun equals(`other`: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FrontPageContentQuerySection7Query) {
            return false
        }
        if (idVariable != other.idVariable) {
        return false
        }
        if (limitVariable != other.limitVariable) {
        return false
        }
        if (queryVariable != other.queryVariable) {
        return false
        }
        return true
        }
        
        /**
         * Combines the input hashes with the usual multiply-by-31 step. For hashes 1, 2 and 3 the
         * result is (31 * 1 + 2) * 31 + 3 = 1026.
         */
        @NotNull override fun hashCode(): Int { 
        var result = idVariable.hashCode()
        result = 31 * result + limitVariable.hashCode()
        result = 31 * result + queryVariable.hashCode()
        return result
        }
        
        /**
         * Returns the shared OPERATION_NAME object, whose name matches the operation name declared
         * in QUERY_DOCUMENT.
         */
        @NotNull override fun name(): OperationName {
        return OPERATION_NAME
        } 
        
        /**
         * Prints each input's own toString under the GraphQL variable name rather than the Kotlin
         * property name.
         */
        @NotNull override fun toString(): String {
            return "FrontPageContentQuerySection7Query(id=$idVariable, limit=$limitVariable, query=$queryVariable)"
        }
        
        companion object  {
        
        /**
         * The document asks for one root field, aliased as content and filtered by the three
         * variables. It selects __typename on every object so the parsed types can hold it. The
         * minifier strips newlines and extra spaces before the text is stored, and each ${'$'}
         * template emits a literal dollar sign before a variable name.
         */
        @NotNull private val QUERY_DOCUMENT : String = QueryDocumentMinifier.minify("query FrontPageContentQuerySection7(${'$'}id: String, ${'$'}limit: String, ${'$'}query : String) {\n  content: ioCentro_recipesViewContents(_doc : ${'$'}id, p : ${'$'}limit, q : ${'$'}query) {\n    __typename\n    _doc\n    title\n    section7 {\n      __typename\n      sectionContentType {\n        __typename\n        title\n        _doc\n      }\n      contentSection {\n        __typename\n        title\n        _doc\n        recipesCluster {\n          __typename\n          _doc\n          title\n          heroImage {\n            __typename\n            _doc\n          }\n        }\n      }\n      sectionVisibility\n    }\n  }\n}")  
        
        /**
         * Anonymous OperationName shared by every instance of this query.
         */
        @NotNull private val OPERATION_NAME = object : OperationName {
              override fun name() : String {
              return "FrontPageContentQuerySection7" }
          }

        }
        
        /**
         * Root of the parsed response. The content list itself is non-null, while each element in
         * it may be null.
         */
        class Data (
        @NotNull val content:List<Content?>
        ) : Operation.Data {  
        /**
         * Writes the content list under FIELDS[0]. The callback receives that list as value and
         * walks it element by element.
         */
        @NotNull override fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeList(FIELDS[0], content) {
            value, listItemWriter -> 
            if (value != null) {
               for (item in value) {
            // A null element is written as a null object, so the list keeps the same length and
            // positions it had when read.
            listItemWriter.writeObject(item?.marshaller())
               }
            } 
        }
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is Data) {
            return false
            }
            if (this.content != other.content) {
            return false
            }
            return true
        }
        
        /**
         * The hash depends only on the content list, so it follows List.hashCode over every
         * element, including the nested objects.
         */
        @NotNull override fun hashCode() : Int { 
        var result = this.content.hashCode()
        return result
        }
        
        @NotNull override fun toString() : String {
            return "Data(content=$content)"
        }
        
        companion object  {
        
        /**
         * Maps the response key content to the server field ioCentro_recipesViewContents, binding
         * its _doc, p and q arguments to the id, limit and query variables. The false marks the
         * field as non-optional.
         */
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf(
            "_doc" to mapOf(
               "kind" to "Variable",
               "variableName" to "id"), 
            "p" to mapOf(
               "kind" to "Variable",
               "variableName" to "limit"), 
            "q" to mapOf(
               "kind" to "Variable",
               "variableName" to "query")
            ), false, null) ) 
        
        /**
         * Reads the content list and builds each element through Content.invoke. The trailing !!
         * turns a missing or null list into a NullPointerException rather than a Data with no
         * content.
         */
        @NotNull operator fun invoke(reader: ResponseReader):Data  { 
        return Data(
        content = reader.readList(FIELDS[0]) {
        reader -> reader.readObject {
            reader -> 
            Content.invoke(reader)
               }
        }!!
        )
        }
        }
        }
        
        /**
         * One entry of the content list: __typename and _doc are required, while title and
         * section7 may be null.
         */
        class Content (
        @NotNull val `typename`:String, @NotNull val doc:String, @Nullable val title:String?, @Nullable val section7:Section7?
        ) {  
        /**
         * Writes the four fields in FIELDS order. A null section7 is written as a null object
         * instead of calling its marshaller.
         */
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeString(FIELDS[1], this.doc)
            writer.writeString(FIELDS[2], this.title)
            writer.writeObject(FIELDS[3], this.section7?.marshaller())
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is Content) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.doc != other.doc) {
            return false
            }
            if (this.title != other.title) {
            return false
            }
            if (this.section7 != other.section7) {
            return false
            }
            return true
        }
        
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        result = 31 * result + this.doc.hashCode()
        // title is nullable, but Kotlin's hashCode on a nullable receiver yields 0 for null, the
        // same result as the explicit ?: 0 used for section7.
        result = 31 * result + this.title.hashCode()
        result = 31 * result + (this.section7?.hashCode() ?: 0)
        return result
        }
        
        @NotNull override fun toString() : String {
            return "Content(__typename=$typename, _doc=$doc, title=$title, section7=$section7)"
        }
        
        companion object  {
        
        /**
         * Positions 0 to 3 are read by invoke and written by marshaller. The fourth ResponseField
         * argument says whether the field may be null, so only title and section7 are optional
         * here.
         */
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forString("_doc", "_doc", null, false, null) , ResponseField.forString("title", "title", null, true, null) , 
            ResponseField.forObject("section7", "section7", null, true, null) ) 
        
        /**
         * Both !! calls throw a NullPointerException if __typename or _doc comes back null.
         * section7 is built by Section7.invoke only when it is present.
         */
        @NotNull operator fun invoke(reader: ResponseReader):Content  { 
        return Content(
        typename = reader.readString(FIELDS[0])!!
        , doc = reader.readString(FIELDS[1])!!
        , title = reader.readString(FIELDS[2])
        , section7 = reader.readObject<Section7>(FIELDS[3]) {
            reader -> 
            Section7.invoke(reader)
        }
        )
        }
        }
        }
        
        /**
         * Holds the nested section7 object, where everything except __typename may be null.
         * sectionVisibility is a nullable Boolean, so null stays distinct from false.
         */
        class Section7 (
        @NotNull val `typename`:String, @Nullable val sectionContentType:SectionContentType?, @Nullable val contentSection:ContentSection?, @Nullable val sectionVisibility:Boolean?
        ) {  
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeObject(FIELDS[1], this.sectionContentType?.marshaller())
            writer.writeObject(FIELDS[2], this.contentSection?.marshaller())
            // A null sectionVisibility goes to writeBoolean as null rather than being turned into
            // false.
            writer.writeBoolean(FIELDS[3], this.sectionVisibility)
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is Section7) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.sectionContentType != other.sectionContentType) {
            return false
            }
            if (this.contentSection != other.contentSection) {
            return false
            }
            if (this.sectionVisibility != other.sectionVisibility) {
            return false
            }
            return true
        }
        
        /**
         * Each nullable member adds 0 when null; for example, with all three null the hash is
         * typename.hashCode() * 29791, since 31 * 31 * 31 = 29791.
         */
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        result = 31 * result + (this.sectionContentType?.hashCode() ?: 0)
        result = 31 * result + (this.contentSection?.hashCode() ?: 0)
        result = 31 * result + (this.sectionVisibility?.hashCode() ?: 0)
        return result
        }
        
        @NotNull override fun toString() : String {
            return "Section7(__typename=$typename, sectionContentType=$sectionContentType, contentSection=$contentSection, sectionVisibility=$sectionVisibility)"
        }
        
        companion object  {
        
        /**
         * The order here is typename, sectionContentType, contentSection, sectionVisibility, and
         * both invoke and marshaller rely on those positions.
         */
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null) , ResponseField.forObject("contentSection", "contentSection", null, true, null) , 
            ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null) ) 
        
        /**
         * Nested objects are read only when the response holds them. A missing one leaves the
         * property null instead of failing.
         */
        @NotNull operator fun invoke(reader: ResponseReader):Section7  { 
        return Section7(
        typename = reader.readString(FIELDS[0])!!
        , sectionContentType = reader.readObject<SectionContentType>(FIELDS[1]) {
            reader -> 
            SectionContentType.invoke(reader)
        }
        
        , contentSection = reader.readObject<ContentSection>(FIELDS[2]) {
            reader -> 
            ContentSection.invoke(reader)
        }
        
        , sectionVisibility = reader.readBoolean(FIELDS[3])
        )
        }
        }
        }
        
        /**
         * A content section with an optional list of recipe clusters whose elements are non-null.
         * The list is stored as recipesClusters but read and written under the response key
         * recipesCluster.
         */
        class ContentSection (
        @NotNull val `typename`:String, @Nullable val title:String?, @NotNull val doc:String, @Nullable val recipesClusters:List<RecipesCluster>?
        ) {  
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeString(FIELDS[1], this.title)
            writer.writeString(FIELDS[2], this.doc)
            // The callback receives the list as value. Each element's marshaller is called without
            // a null check because the element type is non-null.
            writer.writeList(FIELDS[3], this.recipesClusters) {
            value, listItemWriter -> 
            if (value != null) {
               for (item in value) {
            listItemWriter.writeObject(item.marshaller())
               }
            } 
        }
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is ContentSection) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.title != other.title) {
            return false
            }
            if (this.doc != other.doc) {
            return false
            }
            if (this.recipesClusters != other.recipesClusters) {
            return false
            }
            return true
        }
        
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        // As in Content, a null title hashes to 0 here.
        result = 31 * result + this.title.hashCode()
        result = 31 * result + this.doc.hashCode()
        result = 31 * result + (this.recipesClusters?.hashCode() ?: 0)
        return result
        }
        
        @NotNull override fun toString() : String {
            // The label recipesCluster in this output names the response key, not the Kotlin
            // property recipesClusters.
            return "ContentSection(__typename=$typename, title=$title, _doc=$doc, recipesCluster=$recipesClusters)"
        }
        
        companion object  {
        
        /**
         * FIELDS[3] is a list field with no arguments whose alias and field name are both
         * recipesCluster.
         */
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forString("title", "title", null, true, null) , ResponseField.forString("_doc", "_doc", null, false, null) , 
            ResponseField.forList("recipesCluster", "recipesCluster", null, true, null) ) 
        
        /**
         * A missing list stays null through the safe call, while a present list is mapped element
         * by element. A null element inside it makes !! throw a NullPointerException.
         */
        @NotNull operator fun invoke(reader: ResponseReader):ContentSection  { 
        return ContentSection(
        typename = reader.readString(FIELDS[0])!!
        , title = reader.readString(FIELDS[1])
        , doc = reader.readString(FIELDS[2])!!
        , recipesClusters = reader.readList(FIELDS[3]) {
        // Each element is read as an object and built by RecipesCluster.invoke. readObject yields
        // a nullable result, which is why the list is then mapped with !!.
        reader -> reader.readObject {
            reader -> 
            RecipesCluster.invoke(reader)
               }
        // every item of a present list is required
        }?.map { it!! }
        )
        }
        }
        }
        
        /**
         * One recipe cluster inside a content section: __typename and _doc are required, while
         * title and heroImage may be null.
         */
        class RecipesCluster (
        @NotNull val `typename`:String, @NotNull val doc:String, @Nullable val title:String?, @Nullable val heroImage:HeroImage?
        ) {  
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeString(FIELDS[1], this.doc)
            writer.writeString(FIELDS[2], this.title)
            writer.writeObject(FIELDS[3], this.heroImage?.marshaller())
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is RecipesCluster) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.doc != other.doc) {
            return false
            }
            if (this.title != other.title) {
            return false
            }
            if (this.heroImage != other.heroImage) {
            return false
            }
            return true
        }
        
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        result = 31 * result + this.doc.hashCode()
        result = 31 * result + this.title.hashCode()
        // heroImage is nullable, and hashCode here gives 0 when it is null, the same as the ?: 0
        // form used in the other types.
        result = 31 * result + this.heroImage.hashCode()
        return result
        }
        
        @NotNull override fun toString() : String {
            return "RecipesCluster(__typename=$typename, _doc=$doc, title=$title, heroImage=$heroImage)"
        }
        
        companion object  {
        
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forString("_doc", "_doc", null, false, null) , ResponseField.forString("title", "title", null, true, null) , 
            ResponseField.forObject("heroImage", "heroImage", null, true, null) ) 
        
        /**
         * heroImage is built through HeroImage.invoke only when the response holds that object.
         */
        @NotNull operator fun invoke(reader: ResponseReader):RecipesCluster  { 
        return RecipesCluster(
        typename = reader.readString(FIELDS[0])!!
        , doc = reader.readString(FIELDS[1])!!
        , title = reader.readString(FIELDS[2])
        , heroImage = reader.readObject<HeroImage>(FIELDS[3]) {
            reader -> 
            HeroImage.invoke(reader)
        }
        
        )
        }
        }
        }
        
        /**
         * Leaf of the tree with only the two required strings; the query asks for nothing else
         * under heroImage.
         */
        class HeroImage (
        @NotNull val `typename`:String, @NotNull val doc:String
        ) {  
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeString(FIELDS[1], this.doc)
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is HeroImage) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.doc != other.doc) {
            return false
            }
            return true
        }
        
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        result = 31 * result + this.doc.hashCode()
        return result
        }
        
        @NotNull override fun toString() : String {
            return "HeroImage(__typename=$typename, _doc=$doc)"
        }
        
        companion object  {
        
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forString("_doc", "_doc", null, false, null) ) 
        
        /**
         * Both fields are required, so a null __typename or _doc in the response throws a
         * NullPointerException from !!.
         */
        @NotNull operator fun invoke(reader: ResponseReader):HeroImage  { 
        return HeroImage(
        typename = reader.readString(FIELDS[0])!!
        , doc = reader.readString(FIELDS[1])!!
        
        )
        }
        }
        }
        
        /**
         * Describes the section's content type: title may be null, while __typename and _doc are
         * required. Its field order puts title before _doc, unlike Content and RecipesCluster.
         */
        class SectionContentType (
        @NotNull val `typename`:String, @Nullable val title:String?, @NotNull val doc:String
        ) {  
        @NotNull fun marshaller() : ResponseFieldMarshaller { 
        return ResponseFieldMarshaller {
            writer -> 
            writer.writeString(FIELDS[0], this.typename)
            writer.writeString(FIELDS[1], this.title)
            writer.writeString(FIELDS[2], this.doc)
        }
        }
       
        @NotNull override fun equals(`other`: Any?) : Boolean {
            if (this === other) {
               return true
            }
            if (other !is SectionContentType) {
            return false
            }
            if (this.typename != other.typename) {
            return false
            }
            if (this.title != other.title) {
            return false
            }
            if (this.doc != other.doc) {
            return false
            }
            return true
        }
        
        @NotNull override fun hashCode() : Int { 
        var result = this.typename.hashCode()
        // A null title adds 0 here before the _doc hash is mixed in.
        result = 31 * result + this.title.hashCode()
        result = 31 * result + this.doc.hashCode()
        return result
        }
        
        @NotNull override fun toString() : String {
            return "SectionContentType(__typename=$typename, title=$title, _doc=$doc)"
        }
        
        companion object  {
        
        @NotNull private val  FIELDS  : Array<ResponseField> = arrayOf( ResponseField.forString("__typename", "__typename", null, false, null) , 
            ResponseField.forString("title", "title", null, true, null) , ResponseField.forString("_doc", "_doc", null, false, null) ) 
        
        /**
         * Reads in FIELDS order: __typename, the optional title, then _doc. It fails through !! if
         * either required string is null.
         */
        @NotNull operator fun invoke(reader: ResponseReader):SectionContentType  { 
        return SectionContentType(
        typename = reader.readString(FIELDS[0])!!
        , title = reader.readString(FIELDS[1])
        , doc = reader.readString(FIELDS[2])!!
        
        )
        }
        }
        }
        }
