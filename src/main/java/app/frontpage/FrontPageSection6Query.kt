/*
 * Defines a GraphQL query that fetches a list of content items, each with a nested section6 block,
 * and turns the JSON reply into a tree of immutable Kotlin data classes. The three optional string
 * inputs become query variables only when they are set. OperationRequestBodyComposer combines them
 * with the minified QUERY_DOCUMENT and the operation name to build the request body. On the way
 * back, parse hands the reply to SimpleOperationResponseParser, which calls responseFieldMapper,
 * and Data.map walks Content, Section6, SectionContentType, ContentSection, RecipesCluster and
 * HeroImage in turn. Each type reads and writes its fields by index into its own FIELDS array, so
 * map, marshaller and FIELDS must stay in the same order.
 */
package app.frontpage

import okio.ByteString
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

/**
 * All three inputs default to Input.absent(), so a query built with no arguments sends an empty
 * variables map and the server gets no _doc, p or q values.
 */
class FrontPageSection6Query(val id: Input<String> = Input.absent(),val limit: Input<String> = Input.absent(),val query: Input<String> = Input.absent()): Query<FrontPageSection6Query.Data, FrontPageSection6Query.Data, Operation.Variables> {
   /**
    * This fixed hash identifies the operation when a request sends only the hash instead of the
    * full query text.
    */
   override fun operationId(): String {
      return "32d3ad9b264a38bcaa7d9be789aef44b8b1fcff42490c26c7d5bfd0eec3014ca"
   }
   /**
    * The other parse overloads all end here, and the parser builds Data through
    * responseFieldMapper below.
    */
   override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageSection6Query.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
   /**
    * Copies the bytes into a Buffer so the BufferedSource overload can do the actual parsing.
    */
   override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<FrontPageSection6Query.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
   /**
    * ScalarTypeAdapters.DEFAULT is enough here because every selected field is a String or
    * Boolean, with no custom scalars.
    */
   override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<FrontPageSection6Query.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
   override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<FrontPageSection6Query.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
   /**
    * Uses autoPersistQueries=false and withQueryDocument=true, so this body always carries the
    * full query text rather than only operationId.
    */
   override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
   override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

   override fun queryDocument(): String {
      return QUERY_DOCUMENT
   }
   /**
    * Data serves as both the raw and the wrapped result type, so it is passed through unchanged.
    */
   override fun wrapData(data: FrontPageSection6Query.Data?): FrontPageSection6Query.Data? {
      return data
   }
   override fun variables(): Operation.Variables {
      return variables
   }
   /**
    * Returns a fresh mapper on each call, and the mapper only forwards to Data.map.
    */
   override fun responseFieldMapper(): ResponseFieldMapper<FrontPageSection6Query.Data> {
      return object: ResponseFieldMapper<FrontPageSection6Query.Data> {
         override fun map(responseReader: ResponseReader): FrontPageSection6Query.Data {
            return FrontPageSection6Query.Data.map(responseReader)
         }}
   }
   /**
    * Lets the caller choose whether to send the hash, the query text or both, and which scalar
    * adapters to use.
    */
   override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString {
      return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
   }
   // Only inputs that were explicitly set are sent as variables.
   @Transient
   private val variables: Operation.Variables = object: Operation.Variables() {
      // Keys are added only for defined inputs. If only limit is set to "10", the map is {"limit":
      // "10"}, while an input that is defined with a null value still appears with a null entry.
      override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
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
      // Writes the same keys and uses the same defined checks as valueMap, so a new input has to
      // be added in both places.
      override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller({
                  if (this@FrontPageSection6Query.id.defined) {
                     it.writeString("id", this@FrontPageSection6Query.id.value)
                  }
                  if (this@FrontPageSection6Query.limit.defined) {
                     it.writeString("limit", this@FrontPageSection6Query.limit.value)
                  }
                  if (this@FrontPageSection6Query.query.defined) {
                     it.writeString("query", this@FrontPageSection6Query.query.value)
                  }
               })
         }
   }
   override fun name(): OperationName {
      return OPERATION_NAME
   }
   override fun toString(): String {
      return "FrontPageContentQuerySection6Query(id=${id}, limit=${limit}, query=${query})"
   }
   /**
    * Combines the three input hashes with the usual multiplier of 31, so it agrees with equals,
    * which compares the same three fields.
    */
   override fun hashCode(): Int {
      var result = id.hashCode()
      result = result * 31 + limit.hashCode()
      result = result * 31 + query.hashCode()
      return result
   }
   /**
    * Two queries are equal when all three Input wrappers are equal, and the variables object plays
    * no part because it is derived from them.
    */
   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      }
      if (
        other !is FrontPageSection6Query) {
         return false
      }
      if (this.id !=
        (other.id)) {
         return false
      }
      if (this.limit !=
        (other.limit)) {
         return false
      }
      if (this.query !=
        (other.query)) {
         return false
      }
      return true
   }
   companion object {
      /**
       * The escaped dollar signs keep Kotlin from reading $id, $limit and $query as string
       * templates. These variables feed the arguments _doc, p and q, and the server returns the
       * list under the alias "content". Every selection here has to match a FIELDS entry below,
       * because the readers look up each value by these response names.
       */
      private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FrontPageContentQuerySection6(\$id: String, \$limit: String, \$query : String) {\n  content: ioCentro_recipesViewContents(_doc : \$id, p : \$limit, q : \$query) {\n    __typename\n    _doc\n    title\n    section6 {\n      __typename\n      sectionContentType {\n        __typename\n        title\n        _doc\n      }\n      contentSection {\n        __typename\n        title\n        _doc\n        recipesCluster {\n          __typename\n          _doc\n          title\n          heroImage {\n            __typename\n            _doc\n          }\n        }\n      }\n      sectionVisibility\n    }\n  }\n}")
      /**
       * This name goes into the request body next to the query text and the variables.
       */
      private val OPERATION_NAME: OperationName = object: OperationName {
         override fun name(): String {
            return "FrontPageContentQuerySection6"
         }}
   }

   /**
    * The content list itself must be present, but any item in it may be null.
    */
   data class Data(val content: List<Content?>): Operation.Data {
      override fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            // A null item is still written as a list slot through writeObject(null), so list
            // positions are kept on the way back out.
            it.writeList(FIELDS[0], this@Data.content, { value, listItemWriter ->
               value?.forEach(
                  { value ->
                     listItemWriter.writeObject(value?.marshaller())
                  })
            })
         })
      }
      companion object {
         /**
          * The argument map refers to the variables by name rather than by value, so the current
          * id, limit and query values are filled in at read time. The field is declared
          * non-nullable.
          */
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("content", "ioCentro_recipesViewContents", mapOf("_doc" to mapOf("kind" to "Variable", "variableName" to "id"),
              "p" to mapOf("kind" to "Variable", "variableName" to "limit"),
              "q" to mapOf("kind" to "Variable", "variableName" to "query")), false, null))

         fun map(reader: ResponseReader): FrontPageSection6Query.Data {
            // If the response holds null for content, the !! throws NullPointerException and
            // parsing fails. A null item inside the list is allowed through as a null Content.
            val content = reader.readList<Content>(Data.FIELDS[0],{ listItemReader ->
               listItemReader.readObject<FrontPageSection6Query.Content>({ reader ->
                  FrontPageSection6Query.Content.map(reader)
               })
            })!!
            return FrontPageSection6Query.Data(
               content = content)
         }
      }
   }

   /**
    * __typename and _doc are required strings, while title and section6 may be null.
    */
   data class Content(val __typename: String,val _doc: String,val title: String?,val section6: Section6?) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@Content.__typename)
            it.writeString(FIELDS[1], this@Content._doc)
            it.writeString(FIELDS[2], this@Content.title)
            it.writeObject(FIELDS[3], this@Content.section6?.marshaller())
         })
      }
      companion object {
         /**
          * Index order here (typename, _doc, title, section6) is the order that map reads and
          * marshaller writes. Only the first two fields are declared non-nullable.
          */
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_doc", "_doc", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forObject("section6", "section6", null, true, null))

         /**
          * The !! on __typename and _doc turns a missing required value into a
          * NullPointerException, while the nullable fields pass null through.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.Content {
            return FrontPageSection6Query.Content(__typename = reader.readString(FrontPageSection6Query.Content.FIELDS[0])!!,
                 _doc = reader.readString(FrontPageSection6Query.Content.FIELDS[1])!!,
                 title = reader.readString(FrontPageSection6Query.Content.FIELDS[2]),
                 section6 = reader.readObject<Section6>(FrontPageSection6Query.Content.FIELDS[3],{ reader ->
                        FrontPageSection6Query.Section6.map(reader)
                     }))
         }
      }
   }

   /**
    * Groups the section's content type, its content and a visibility flag, and each of these may
    * be null.
    */
   data class Section6(val __typename: String,val sectionContentType: SectionContentType?,val contentSection: ContentSection?,val sectionVisibility: Boolean?) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@Section6.__typename)
            it.writeObject(FIELDS[1], this@Section6.sectionContentType?.marshaller())
            it.writeObject(FIELDS[2], this@Section6.contentSection?.marshaller())
            // A null sectionVisibility is written as null, not as false.
            it.writeBoolean(FIELDS[3], this@Section6.sectionVisibility)
         })
      }
      companion object {
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("sectionContentType", "sectionContentType", null, true, null),
            ResponseField.forObject("contentSection", "contentSection", null, true, null),
            ResponseField.forBoolean("sectionVisibility", "sectionVisibility", null, true, null))

         /**
          * The nested objects are read through their own map functions only when the reply holds
          * an object, and a null field yields null without calling them.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.Section6 {
            return FrontPageSection6Query.Section6(__typename = reader.readString(FrontPageSection6Query.Section6.FIELDS[0])!!,
                 sectionContentType = reader.readObject<SectionContentType>(FrontPageSection6Query.Section6.FIELDS[1],{ reader ->
                        FrontPageSection6Query.SectionContentType.map(reader)
                     }),
                 contentSection = reader.readObject<ContentSection>(FrontPageSection6Query.Section6.FIELDS[2],{ reader ->
                        FrontPageSection6Query.ContentSection.map(reader)
                     }),
                 sectionVisibility = reader.readBoolean(FrontPageSection6Query.Section6.FIELDS[3]))
         }
      }
   }

   /**
    * In this type title comes before _doc, unlike Content and RecipesCluster, so its indices
    * differ from theirs.
    */
   data class SectionContentType(val __typename: String,val title: String?,val _doc: String) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@SectionContentType.__typename)
            it.writeString(FIELDS[1], this@SectionContentType.title)
            it.writeString(FIELDS[2], this@SectionContentType._doc)
         })
      }
      companion object {
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("_doc", "_doc", null, false, null))

         /**
          * The !! calls make __typename and _doc mandatory, while title may be null.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.SectionContentType {
            return FrontPageSection6Query.SectionContentType(__typename = reader.readString(FrontPageSection6Query.SectionContentType.FIELDS[0])!!,
                 title = reader.readString(FrontPageSection6Query.SectionContentType.FIELDS[1]),
                 _doc = reader.readString(FrontPageSection6Query.SectionContentType.FIELDS[2])!!)
         }
      }
   }

   /**
    * recipesCluster may be null as a whole, but once present, none of its elements may be null.
    */
   data class ContentSection(val __typename: String,val title: String?,val _doc: String,val recipesCluster: List<RecipesCluster>?) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@ContentSection.__typename)
            it.writeString(FIELDS[1], this@ContentSection.title)
            it.writeString(FIELDS[2], this@ContentSection._doc)
            // No safe call on value.marshaller() is needed because the list's element type is
            // non-nullable. A null list makes value null and writes nothing.
            it.writeList(FIELDS[3], this@ContentSection.recipesCluster, { value, listItemWriter ->
               value?.forEach(
                  { value ->
                     listItemWriter.writeObject(value.marshaller())
                  })
            })
         })
      }
      companion object {
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("_doc", "_doc", null, false, null),
            ResponseField.forList("recipesCluster", "recipesCluster", null, true, null))

         /**
          * The trailing ?.map { it!! } keeps a null list as null, but throws NullPointerException
          * if the list holds a null element. For example, [a, null] fails, [a, b] maps to two
          * clusters, and an empty list stays empty.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.ContentSection {
            return FrontPageSection6Query.ContentSection(__typename = reader.readString(FrontPageSection6Query.ContentSection.FIELDS[0])!!,
                 title = reader.readString(FrontPageSection6Query.ContentSection.FIELDS[1]),
                 _doc = reader.readString(FrontPageSection6Query.ContentSection.FIELDS[2])!!,
                 recipesCluster = reader.readList<FrontPageSection6Query.RecipesCluster>(FrontPageSection6Query.ContentSection.FIELDS[3],{ listItemReader ->
                        listItemReader.readObject<FrontPageSection6Query.RecipesCluster>({ reader ->
                           FrontPageSection6Query.RecipesCluster.map(reader)
                        })
                     })?.map { it!! })
         }
      }
   }

   /**
    * Same field layout as Content, with an optional heroImage in place of section6.
    */
   data class RecipesCluster(val __typename: String,val _doc: String,val title: String?,val heroImage: HeroImage?) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@RecipesCluster.__typename)
            it.writeString(FIELDS[1], this@RecipesCluster._doc)
            it.writeString(FIELDS[2], this@RecipesCluster.title)
            it.writeObject(FIELDS[3], this@RecipesCluster.heroImage?.marshaller())
         })
      }
      companion object {
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_doc", "_doc", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forObject("heroImage", "heroImage", null, true, null))

         /**
          * The nested heroImage is mapped only when present, and __typename and _doc must be
          * non-null or the !! throws.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.RecipesCluster {
            return FrontPageSection6Query.RecipesCluster(__typename = reader.readString(FrontPageSection6Query.RecipesCluster.FIELDS[0])!!,
                 _doc = reader.readString(FrontPageSection6Query.RecipesCluster.FIELDS[1])!!,
                 title = reader.readString(FrontPageSection6Query.RecipesCluster.FIELDS[2]),
                 heroImage = reader.readObject<HeroImage>(FrontPageSection6Query.RecipesCluster.FIELDS[3],{ reader ->
                        FrontPageSection6Query.HeroImage.map(reader)
                     }))
         }
      }
   }

   /**
    * Holds only the type name and _doc of the image, with both declared required.
    */
   data class HeroImage(val __typename: String,val _doc: String) {
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller({
            it.writeString(FIELDS[0], this@HeroImage.__typename)
            it.writeString(FIELDS[1], this@HeroImage._doc)
         })
      }
      companion object {
         private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_doc", "_doc", null, false, null))

         /**
          * Both reads use !!, so a reply missing either field fails here.
          */
         fun map(reader: ResponseReader): FrontPageSection6Query.HeroImage {
            return FrontPageSection6Query.HeroImage(__typename = reader.readString(FrontPageSection6Query.HeroImage.FIELDS[0])!!,
                 _doc = reader.readString(FrontPageSection6Query.HeroImage.FIELDS[1])!!)
         }
      }
   }
}
