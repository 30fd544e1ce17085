/*
 * Builds, sends and decodes one GraphQL query through Apollo: the query text, one optional string
 * variable, and a tree of response types. A caller creates CountryQuery with or without a query
 * value, and variables() passes that value to the request composer, which sends it with
 * QUERY_DOCUMENT or operationId(). On the way back, parse hands the bytes to Apollo's parser,
 * which calls responseFieldMapper and so Data.map, then Country.map for each list item, then
 * Image.map. Each type's marshaller writes the same fields back out. Both directions index the
 * shared RESPONSE_FIELDS arrays, so positions and order must stay in step.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import kotlin.jvm.Transient
import okio.ByteString

/**
 * The query input defaults to absent, and as a data class two instances compare equal when their
 * inputs match.
 */
data class CountryQuery(val query: Input<String> = Input.absent()):Query<CountryQuery.Data, CountryQuery.Data, Operation.Variables> {
	
	override fun operationId():String="a5ef51ef8180be9ecb300ca9d3c0de3e210cd82662a94322a87fb92bad096dab"
	
	override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<CountryQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	/**
	 * Wrapping the bytes in a fresh Buffer sends every overload through the single BufferedSource
	 * parser.
	 */
	override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<CountryQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
	override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CountryQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CountryQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
	/**
	 * This overload always sends the full query text and never asks for automatic persisted
	 * queries.
	 */
	override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

	override fun queryDocument():String=QUERY_DOCUMENT
	
	@Transient
	private val variables:Operation.Variables=object:Operation.Variables() {
		
		override fun valueMap():Map<String, Any?>{
			
			val result=mutableMapOf<String, Any?>()
			// An absent input leaves out the "query" key entirely, while a defined input is
			// included even when its value is null.
			if(query.defined){
				result["query"]=query.value
			}
			return result
			
		}
		
		override fun marshaller()=object:InputFieldMarshaller {
			
			override fun marshal(writer:InputFieldWriter){
				// Mirrors valueMap so the written request variables and the value map agree.
				if(query.defined){
					writer.writeString("query", query.value)
				}
			}
			
		}
		
	}
	
	
	override fun variables()=variables
	
	override fun name()=OPERATION_NAME
	
	override fun responseFieldMapper():ResponseFieldMapper<Data> =object:ResponseFieldMapper<Data> {
		
		override fun map(responseReader:ResponseReader)=Data.map(responseReader)
		
	}
	
	/**
	 * Data is both the raw and the wrapped result type, so it is returned unchanged.
	 */
	override fun wrapData(data:Data?)=data
	
	override fun composeRequestBody(autoPersistQueries:Boolean, withQueryDocument:Boolean, scalarTypeAdapters:ScalarTypeAdapters):ByteString{
		
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
		
	}
	
	
	
	data class Data(
		val country:List<Country?>
	):Operation.Data {
		
		override fun marshaller()=object:ResponseFieldMarshaller {
			
			override fun marshal(writer:ResponseWriter){
				// A null entry in the list is passed to writeObject with a null marshaller rather
				// than being skipped.
				writer.writeList(RESPONSE_FIELDS[0], country){ value, listItemWriter ->
					value?.forEach{ value ->
						listItemWriter.writeObject(value?.marshaller())
					}
				}
			}
			
		}
		
		companion object {
			
			/**
			 * The server field ioCentro_countrys is read under the alias "country", with its
			 * argument q bound to the query variable. The false marks the list as required, which
			 * matches the !! in map.
			 */
			val RESPONSE_FIELDS=arrayOf(
				ResponseField.forList(
					"country",
					"ioCentro_countrys",
					mapOf(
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
			 * If the list is missing or null, the !! throws a NullPointerException instead of
			 * producing Data.
			 */
			fun map(reader:ResponseReader)=Data(
				reader.readList<Country>(RESPONSE_FIELDS[0]){ listItemReader ->
					listItemReader.readObject<Country>(){ reader ->
						Country.map(reader)
					}
				}!!
			)
		}
		
	}
	
	
	data class Country(
		val __typename:String,
		val _doc:String,
		val title:String?,
		val image:Image?
	) {
		
		fun marshaller()=object:ResponseFieldMarshaller {
			
			override fun marshal(writer:ResponseWriter){
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeString(RESPONSE_FIELDS[1], _doc)
				writer.writeString(RESPONSE_FIELDS[2], title)
				writer.writeObject(RESPONSE_FIELDS[3], image?.marshaller())
			}
			
		}
		
		companion object {
			
			/**
			 * The false/true flags mark __typename and _doc as required and title and image as
			 * optional. map uses !! on exactly the two required fields.
			 */
			val RESPONSE_FIELDS=arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("_doc", "_doc", null, false, null),
				ResponseField.forString("title", "title", null, true, null),
				ResponseField.forObject("image", "image", null, true, null)
			)
			
			/**
			 * Reads follow RESPONSE_FIELDS order, and a missing __typename or _doc throws while a
			 * missing title or image becomes null.
			 */
			fun map(reader:ResponseReader)=Country(
				reader.readString(RESPONSE_FIELDS[0])!!,
				reader.readString(RESPONSE_FIELDS[1])!!,
				reader.readString(RESPONSE_FIELDS[2]),
				reader.readObject<Image>(RESPONSE_FIELDS[3]){ reader ->
					Image.map(reader)
				}
			)
		}
		
	}
	
	
	data class Image(
		val __typename:String,
		val _doc:String
	) {
		
		fun marshaller()=object:ResponseFieldMarshaller {
			
			override fun marshal(writer:ResponseWriter){
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeString(RESPONSE_FIELDS[1], _doc)
			}
			
		}
		
		companion object {
			
			val RESPONSE_FIELDS=arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("_doc", "_doc", null, false, null)
			)
			
			/**
			 * Both fields are required here, so a null from the reader throws at the !!.
			 */
			fun map(reader:ResponseReader)=Image(
				reader.readString(RESPONSE_FIELDS[0])!!,
				reader.readString(RESPONSE_FIELDS[1])!!
			)
		}
		
	}
	
	
	companion object {
		
		val OPERATION_NAME=object:OperationName {
			
			override fun name()="Country"
			
		}
		
		/**
		 * Minified once when the class loads, this text is what composeRequestBody sends when
		 * withQueryDocument is true. Its alias "country" must match Data's response name.
		 */
		val QUERY_DOCUMENT=QueryDocumentMinifier.minify(
			"""
				query Country(${'$'}query: String) {
				  country: ioCentro_countrys(q: ${'$'}query) {
				    __typename
				    _doc
				    title
				    image {
				      __typename
				      _doc
				    }
				  }
				}
			""".trimIndent()
		)
		
	}
	
	
}
