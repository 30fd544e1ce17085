/*
 * Defines a GraphQL query that fetches recipes, filtered by two optional string inputs, and maps
 * the JSON answer into nested immutable data classes. The client library takes the document,
 * variables, name and operation id from RecipeQuery and builds the request body through
 * composeRequestBody. A response goes through a parse overload to responseFieldMapper, then to
 * Data(reader), which calls Recipe(reader), which calls the invoke of each nested type in turn.
 * Each nested type pairs a private companion fields array with an invoke that reads by index and a
 * marshaller that writes by the same index, so the order of each array is shared state between the
 * two. Fields that are declared non-null are read with !!, so a missing required value throws a
 * NullPointerException while the response is parsed.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

/** This will get a list of recipes */
class RecipeQuery(
  val id: Input<String> = Input.absent(),
  val query: Input<String> = Input.absent()
) : Query<RecipeQuery.Data, RecipeQuery.Data, Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {

    // Gives the variables as a map for the request body. A key is added only when its Input is
    // defined, so with both defaults left at Input.absent() the map is empty. An Input that is
    // defined but holds null is still added, mapped to null.
    override fun valueMap(): Map<String, Any?> {
      // LinkedHashMap keeps insertion order, so id always comes before query when both are
      // present.
      val result: LinkedHashMap<String, Any?> = LinkedHashMap()
      if (id.defined) result["id"] = id.value
      if (query.defined) result["query"] = query.value
      return result
    }
    // Writes the same defined-only variables as valueMap through the library's input writer, in
    // the same id-then-query order. The two methods are separate paths to the same variables, so a
    // new input has to be added to both.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (id.defined) writer.writeString("id", id.value)
      if (query.defined) writer.writeString("query", query.value)
    }
  }

  /**
   * Returned unchanged as this operation's id. It is a fixed string and is not computed from
   * queryDocument at runtime, so editing the document text does not change it.
   */
  override fun operationId() =
      "81913aba7204e3b5e244b6e333d398f134700a25d86ae9d27c0bc06ac9753345"

  /**
   * Decoding entry point. The library calls this mapper with a reader on the response's data
   * object, and Data(reader) resolves to the companion invoke of Data, which builds every nested
   * type in turn.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper.invoke { reader -> Data(reader) }

  /**
   * Passes both flags and the scalar adapters straight to the library composer, which builds the
   * request body from this query's document, variables, name and id.
   */
  override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * Base parse overload. The library parser reads the JSON response from the source and calls
   * responseFieldMapper to turn its data part into Data. Every other parse overload ends here.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<RecipeQuery.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in a new okio Buffer, which is a BufferedSource, and delegates to the overload
   * above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): com.apollographql.apollo.api.Response<RecipeQuery.Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Uses the library's default scalar adapters when the caller gives none.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<RecipeQuery.Data> = parse(source, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Default-adapter form for byte input. It goes through the ByteString overload and then the
   * BufferedSource one.
   */
  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<RecipeQuery.Data> = parse(byteString, com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)
  /**
   * Fixed flags: autoPersist is false and withQueryDocument is true, so the request asks for the
   * document text to be included.
   */
  override fun composeRequestBody(scalarTypeAdapters: com.apollographql.apollo.api.ScalarTypeAdapters): okio.ByteString = com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Shortest form: default adapters plus the fixed flags of the overload above.
   */
  override fun composeRequestBody(): okio.ByteString = composeRequestBody(com.apollographql.apollo.api.ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the minified text built once in the companion. All instances share it.
   */
  override fun queryDocument(): String = queryDocument

  override fun variables() = variables

  /**
   * Data is both the raw and the wrapped result type, so the value is returned as is, null
   * included.
   */
  override fun wrapData(data: Data?) = data

  /**
   * Returns the shared companion object whose name() is RecipeQuery for every instance.
   */
  override fun name() = operationName

  /**
   * Two queries are equal when both inputs are equal. The variables object is left out because it
   * is derived from the same two inputs. Whether an absent Input equals a defined one is decided
   * by Input's own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecipeQuery) return false
    return id == other.id
            && query == other.query
  }

  /**
   * Combines the two input hashes with the multiplier 31, in the same id-then-query order that
   * equals compares. For example, hashes 5 and 7 give 5 * 31 + 7 = 162. Equal queries therefore
   * hash alike, as the equals contract requires.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = result * 31 + query.hashCode()
    return result
  }

  /**
   * The string templates call toString on each Input wrapper, not on its inner value.
   */
  override fun toString(): String = "RecipeQuery(id=$id, query=$query)"

  /**
   * Top-level result: the list under the response key recipe. The list itself must be present, but
   * any of its items may be null.
   */
  data class Data(val recipe: List<Recipe?>) : Operation.Data {
    /**
     * Writes the list back under the same field. A null item gives a null marshaller, which is
     * handed to writeObject as is.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeList(fields[0], recipe) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
      }
    }

    companion object {
      /**
       * Holds a single list field, read from the response key recipe, which the document aliases
       * from ioCentro_multiRecipes. The argument map binds the server argument _doc to variable id
       * and q to variable query, matching the document text. The false flag marks the field as not
       * optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forList("recipe", "ioCentro_multiRecipes", mapOf<String, Any?>(
            "_doc" to mapOf("kind" to "Variable", "variableName" to "id"),
            "q" to mapOf("kind" to "Variable", "variableName" to "query")
          ), false, null)
      )

      /**
       * Reads the recipe list and builds each non-null item through Recipe(reader). The trailing
       * !! throws a NullPointerException when the list is null or absent, so such a response never
       * produces a Data.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          recipe = reader.readList(fields[0]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              Recipe(reader)
            }
          }!!
      )
    }
  }

  companion object {
    /**
     * Built once when the companion loads. In the raw string, ${'$'} yields a literal dollar sign
     * before each variable name. trimMargin removes leading blanks and the | on each line, and the
     * minifier then compacts the whitespace. Every selection here has to match a ResponseField
     * entry in the nested types. A field that is read with !! but left out of the document reads
     * as null and throws.
     */
    private val queryDocument: String = QueryDocumentMinifier.minify(
        """query RecipeQuery(${'$'}id: String, ${'$'}query : String) {
  |  recipe: ioCentro_multiRecipes(_doc:${'$'}id, q:${'$'}query) {
  |    __typename
  |    _doc
  |    title
  |    temperature {
  |      __typename
  |      title
  |    }
  |    heroImage {
  |      __typename
  |      _doc
  |    }
  |    video {
  |      __typename
  |      _doc
  |    }
  |    countryOfOrigin {
  |      __typename
  |      image {
  |        __typename
  |        _doc
  |      }
  |      title
  |    }
  |    celebrityChef {
  |      __typename
  |      title
  |      description
  |      authorImage {
  |        __typename
  |        _doc
  |      }
  |    }
  |    complexity {
  |      __typename
  |      title
  |    }
  |    preparation {
  |      __typename
  |      title
  |    }
  |    seasonality {
  |      __typename
  |      title
  |      description
  |    }
  |    containerSize
  |    mood {
  |      __typename
  |      _doc
  |      title
  |    }
  |    Tips
  |    recipeIngredient {
  |      __typename
  |      ingredientsList {
  |        __typename
  |        ingredient {
  |          __typename
  |          title
  |        }
  |        quantity
  |        unit {
  |          __typename
  |          title
  |        }
  |      }
  |    }
  |    recipeInstructions {
  |      __typename
  |      title
  |      instructions
  |      image {
  |        __typename
  |        _doc
  |      }
  |      beverage {
  |        __typename
  |        _doc
  |        title
  |        beverageId
  |      }
  |      beverageParameters {
  |        __typename
  |        size
  |        aroma
  |      }
  |      tip
  |    }
  |    relatedRecipes {
  |      __typename
  |      _doc
  |      title
  |      heroImage {
  |        __typename
  |        _doc
  |      }
  |    }
  |    appliances {
  |      __typename
  |      _doc
  |      title
  |      image {
  |        __typename
  |        _doc
  |      }
  |    }
  |  }
  |}""".trimMargin()
    )

    /**
     * Fixed name that name() reports for every instance.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name() = "RecipeQuery"
    }
  }

  /**
   * One recipe item. Only __typename and _doc are required. Every other property may be null, and
   * the list properties differ in whether their items may be null.
   */
  data class Recipe(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val temperature: List<Temperature>?,
    val heroImage: HeroImage?,
    val video: Video?,
    val countryOfOrigin: CountryOfOrigin?,
    val celebrityChef: CelebrityChef?,
    val complexity: Complexity?,
    val preparation: Preparation?,
    val seasonality: List<Seasonality>?,
    val containerSize: String?,
    val mood: List<Mood>?,
    val tips: String?,
    val recipeIngredient: List<RecipeIngredient?>?,
    val recipeInstructions: List<RecipeInstruction?>?,
    val relatedRecipes: List<RelatedRecipe>?,
    val appliances: List<Appliance>?
  ) {
    /**
     * Writes the fields in the same order and with the same indices that the companion invoke
     * reads. Each fields[i] here must name the same response field as fields[i] there, so
     * reordering the array changes both sides together.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
      writer.writeString(fields[2], title)
      // temperature items are non-null, so marshaller() is called directly. A null list is covered
      // by items?., which skips the loop.
      writer.writeList(fields[3], temperature) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
      }
      writer.writeObject(fields[4], heroImage?.marshaller())
      writer.writeObject(fields[5], video?.marshaller())
      writer.writeObject(fields[6], countryOfOrigin?.marshaller())
      writer.writeObject(fields[7], celebrityChef?.marshaller())
      writer.writeObject(fields[8], complexity?.marshaller())
      writer.writeObject(fields[9], preparation?.marshaller())
      // seasonality follows the same pattern: a nullable list whose items are non-null.
      writer.writeList(fields[10], seasonality) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
      }
      writer.writeString(fields[11], containerSize)
      writer.writeList(fields[12], mood) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
      }
      // The property tips is written under the response field Tips, spelled with a capital T as in
      // the document.
      writer.writeString(fields[13], tips)
      // recipeIngredient and recipeInstructions allow null items, so each item's marshaller is
      // taken with ?. and a null item is written as a null object.
      writer.writeList(fields[14], recipeIngredient) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
      }
      writer.writeList(fields[15], recipeInstructions) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
      }
      writer.writeList(fields[16], relatedRecipes) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
      }
      writer.writeList(fields[17], appliances) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
      }
    }

    companion object {
      /**
       * The order here sets the indices used by marshaller and invoke, from 0 for __typename to 17
       * for appliances. The fourth argument marks whether a field is optional. Only __typename and
       * _doc have false, matching the two properties read with !!.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forList("temperature", "temperature", null, true, null),
          ResponseField.forObject("heroImage", "heroImage", null, true, null),
          ResponseField.forObject("video", "video", null, true, null),
          ResponseField.forObject("countryOfOrigin", "countryOfOrigin", null, true, null),
          ResponseField.forObject("celebrityChef", "celebrityChef", null, true, null),
          ResponseField.forObject("complexity", "complexity", null, true, null),
          ResponseField.forObject("preparation", "preparation", null, true, null),
          ResponseField.forList("seasonality", "seasonality", null, true, null),
          ResponseField.forString("containerSize", "containerSize", null, true, null),
          ResponseField.forList("mood", "mood", null, true, null),
          ResponseField.forString("Tips", "Tips", null, true, null),
          ResponseField.forList("recipeIngredient", "recipeIngredient", null, true, null),
          ResponseField.forList("recipeInstructions", "recipeInstructions", null, true, null),
          ResponseField.forList("relatedRecipes", "relatedRecipes", null, true, null),
          ResponseField.forList("appliances", "appliances", null, true, null)
      )

      /**
       * Reads each field by index. For temperature, seasonality, mood, relatedRecipes and
       * appliances, ?.map { it!! } keeps a null list as null but throws on any null item, turning
       * List<T?> into List<T>. For example, temperature null gives null, while temperature [null]
       * throws. recipeIngredient and recipeInstructions skip that step and keep null items.
       */
      operator fun invoke(reader: ResponseReader): Recipe = Recipe(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!,
          title = reader.readString(fields[2]),
          temperature = reader.readList(fields[3]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              Temperature(reader)
            }
          }?.map { it!! },
          heroImage = reader.readObject(fields[4]) { reader ->
            HeroImage(reader)
          },
          video = reader.readObject(fields[5]) { reader ->
            Video(reader)
          },
          countryOfOrigin = reader.readObject(fields[6]) { reader ->
            CountryOfOrigin(reader)
          },
          celebrityChef = reader.readObject(fields[7]) { reader ->
            CelebrityChef(reader)
          },
          complexity = reader.readObject(fields[8]) { reader ->
            Complexity(reader)
          },
          preparation = reader.readObject(fields[9]) { reader ->
            Preparation(reader)
          },
          seasonality = reader.readList(fields[10]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              Seasonality(reader)
            }
          }?.map { it!! },
          containerSize = reader.readString(fields[11]),
          mood = reader.readList(fields[12]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              Mood(reader)
            }
          }?.map { it!! },
          tips = reader.readString(fields[13]),
          recipeIngredient = reader.readList(fields[14]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              RecipeIngredient(reader)
            }
          },
          recipeInstructions = reader.readList(fields[15]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              RecipeInstruction(reader)
            }
          },
          relatedRecipes = reader.readList(fields[16]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              RelatedRecipe(reader)
            }
          }?.map { it!! },
          appliances = reader.readList(fields[17]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              Appliance(reader)
            }
          }?.map { it!! }
      )
    }
  }

  /**
   * Item of Recipe.temperature. Both strings are read with !!, so a temperature without a title
   * throws during parsing.
   */
  data class Temperature(
    val __typename: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
    }

    companion object {
      /**
       * Both entries are marked not optional, matching the non-null properties.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Temperature = Temperature(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * The recipe's hero image, holding only its _doc. RelatedRecipe uses the separate, same-shaped
   * HeroImage1.
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): HeroImage = HeroImage(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Same two required strings as the image types. It is read only from Recipe.video, which may
   * itself be null.
   */
  data class Video(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Video = Video(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Only __typename is required. image and title may be null, and the image is decoded into Image.
   */
  data class CountryOfOrigin(
    val __typename: String,
    val image: Image?,
    val title: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      // A null image gives a null marshaller, which writeObject receives as is.
      writer.writeObject(fields[1], image?.marshaller())
      writer.writeString(fields[2], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("image", "image", null, true, null),
          ResponseField.forString("title", "title", null, true, null)
      )

      /**
       * Reads in array order: __typename with !!, then the optional image through Image(reader),
       * then the optional title.
       */
      operator fun invoke(reader: ResponseReader): CountryOfOrigin = CountryOfOrigin(
          __typename = reader.readString(fields[0])!!,
          image = reader.readObject(fields[1]) { reader ->
            Image(reader)
          },
          title = reader.readString(fields[2])
      )
    }
  }

  /**
   * Used only by CountryOfOrigin. RecipeInstruction and Appliance use the same-shaped Image1 and
   * Image2, so changing one image selection in the document needs a change to its own class only.
   */
  data class Image(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Image = Image(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Here title is required, so a chef without a title throws during parsing. description and
   * authorImage may be null.
   */
  data class CelebrityChef(
    val __typename: String,
    val title: String,
    val description: String?,
    val authorImage: AuthorImage?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
      writer.writeString(fields[2], description)
      writer.writeObject(fields[3], authorImage?.marshaller())
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forObject("authorImage", "authorImage", null, true, null)
      )

      /**
       * Reads fields 0 to 3. authorImage is decoded through AuthorImage only when the response
       * holds an object for it.
       */
      operator fun invoke(reader: ResponseReader): CelebrityChef = CelebrityChef(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])!!,
          description = reader.readString(fields[2]),
          authorImage = reader.readObject(fields[3]) { reader ->
            AuthorImage(reader)
          }
      )
    }
  }

  /**
   * Image for CelebrityChef.authorImage. Both strings are read with !!.
   */
  data class AuthorImage(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AuthorImage = AuthorImage(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Here title is optional, with the flag true at fields[1]. Preparation and Temperature require
   * theirs instead.
   */
  data class Complexity(
    val __typename: String,
    val title: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Complexity = Complexity(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])
      )
    }
  }

  /**
   * Both strings are required, so a preparation entry without a title throws during parsing.
   */
  data class Preparation(
    val __typename: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Preparation = Preparation(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Item of Recipe.seasonality, a list whose items must be non-null. title is required and
   * description is optional.
   */
  data class Seasonality(
    val __typename: String,
    val title: String,
    val description: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
      writer.writeString(fields[2], description)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forString("description", "description", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Seasonality = Seasonality(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])!!,
          description = reader.readString(fields[2])
      )
    }
  }

  /**
   * All three strings are required. A missing _doc or title throws during parsing, and through
   * Recipe's ?.map step so does a null mood item.
   */
  data class Mood(
    val __typename: String,
    val _doc: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
      writer.writeString(fields[2], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Mood = Mood(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!,
          title = reader.readString(fields[2])!!
      )
    }
  }

  /**
   * Group of ingredient lines. ingredientsList may be null and may hold null items, which invoke
   * keeps unchanged.
   */
  data class RecipeIngredient(
    val __typename: String,
    val ingredientsList: List<IngredientsList?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      // Null items are passed to writeObject with a null marshaller, matching the null items
      // invoke keeps.
      writer.writeList(fields[1], ingredientsList) { items, listItemWriter: ResponseWriter.ListItemWriter ->
        items?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("ingredientsList", "ingredientsList", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): RecipeIngredient = RecipeIngredient(
          __typename = reader.readString(fields[0])!!,
          ingredientsList = reader.readList(fields[1]) { itemReader: ResponseReader.ListItemReader ->
            itemReader.readObject { reader ->
              IngredientsList(reader)
            }
          }
      )
    }
  }

  /**
   * One ingredient line: an optional ingredient, a quantity kept as a String and an optional unit.
   * No number parsing of quantity happens here.
   */
  data class IngredientsList(
    val __typename: String,
    val ingredient: Ingredient?,
    val quantity: String?,
    val unit: Unit?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeObject(fields[1], ingredient?.marshaller())
      writer.writeString(fields[2], quantity)
      writer.writeObject(fields[3], unit?.marshaller())
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("ingredient", "ingredient", null, true, null),
          ResponseField.forString("quantity", "quantity", null, true, null),
          ResponseField.forObject("unit", "unit", null, true, null)
      )

      /**
       * unit is decoded by the nested Unit class of this query, not by Kotlin's Unit type.
       */
      operator fun invoke(reader: ResponseReader): IngredientsList = IngredientsList(
          __typename = reader.readString(fields[0])!!,
          ingredient = reader.readObject(fields[1]) { reader ->
            Ingredient(reader)
          },
          quantity = reader.readString(fields[2]),
          unit = reader.readObject(fields[3]) { reader ->
            Unit(reader)
          }
      )
    }
  }

  /**
   * Only __typename is required. title may be null.
   */
  data class Ingredient(
    val __typename: String,
    val title: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Ingredient = Ingredient(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])
      )
    }
  }

  /**
   * Inside RecipeQuery the simple name Unit resolves to this class, so code here that means
   * Kotlin's Unit type has to write kotlin.Unit.
   */
  data class Unit(
    val __typename: String,
    val title: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Unit = Unit(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1])
      )
    }
  }

  /**
   * One step of a recipe. Every property except __typename may be null, and its image is decoded
   * as Image1.
   */
  data class RecipeInstruction(
    val __typename: String,
    val title: String?,
    val instructions: String?,
    val image: Image1?,
    val beverage: Beverage?,
    val beverageParameters: BeverageParameters?,
    val tip: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
      writer.writeString(fields[2], instructions)
      writer.writeObject(fields[3], image?.marshaller())
      writer.writeObject(fields[4], beverage?.marshaller())
      writer.writeObject(fields[5], beverageParameters?.marshaller())
      writer.writeString(fields[6], tip)
    }

    companion object {
      /**
       * Index order used by both marshaller and invoke: 0 __typename, 1 title, 2 instructions, 3
       * image, 4 beverage, 5 beverageParameters, 6 tip.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("instructions", "instructions", null, true, null),
          ResponseField.forObject("image", "image", null, true, null),
          ResponseField.forObject("beverage", "beverage", null, true, null),
          ResponseField.forObject("beverageParameters", "beverageParameters", null, true, null),
          ResponseField.forString("tip", "tip", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): RecipeInstruction = RecipeInstruction(
          __typename = reader.readString(fields[0])!!,
          title = reader.readString(fields[1]),
          instructions = reader.readString(fields[2]),
          image = reader.readObject(fields[3]) { reader ->
            Image1(reader)
          },
          beverage = reader.readObject(fields[4]) { reader ->
            Beverage(reader)
          },
          beverageParameters = reader.readObject(fields[5]) { reader ->
            BeverageParameters(reader)
          },
          tip = reader.readString(fields[6])
      )
    }
  }

  /**
   * Image of a RecipeInstruction. It has the same two required strings as the other image types,
   * but is a separate class.
   */
  data class Image1(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Image1 = Image1(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * _doc is required. title and beverageId are optional, and beverageId is kept as a String.
   */
  data class Beverage(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val beverageId: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
      writer.writeString(fields[2], title)
      writer.writeString(fields[3], beverageId)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("beverageId", "beverageId", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Beverage = Beverage(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!,
          title = reader.readString(fields[2]),
          beverageId = reader.readString(fields[3])
      )
    }
  }

  /**
   * size and aroma are read as Double and may be null, matching the optional flags at fields[1]
   * and fields[2].
   */
  data class BeverageParameters(
    val __typename: String,
    val size: Double?,
    val aroma: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeDouble(fields[1], size)
      writer.writeDouble(fields[2], aroma)
    }

    companion object {
      /**
       * The forDouble entries pair with readDouble and writeDouble below. Changing the type on one
       * side only breaks that pairing.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("size", "size", null, true, null),
          ResponseField.forDouble("aroma", "aroma", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BeverageParameters = BeverageParameters(
          __typename = reader.readString(fields[0])!!,
          size = reader.readDouble(fields[1]),
          aroma = reader.readDouble(fields[2])
      )
    }
  }

  /**
   * Short form of another recipe: _doc is required, while title and the hero image are optional.
   * The image uses HeroImage1, not Recipe's HeroImage.
   */
  data class RelatedRecipe(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val heroImage: HeroImage1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
      writer.writeString(fields[2], title)
      writer.writeObject(fields[3], heroImage?.marshaller())
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("heroImage", "heroImage", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): RelatedRecipe = RelatedRecipe(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!,
          title = reader.readString(fields[2]),
          heroImage = reader.readObject(fields[3]) { reader ->
            HeroImage1(reader)
          }
      )
    }
  }

  /**
   * Hero image of a RelatedRecipe. Both strings are read with !!.
   */
  data class HeroImage1(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): HeroImage1 = HeroImage1(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }

  /**
   * Item of Recipe.appliances, a list whose items must be non-null. _doc is required, title is
   * optional, and the image is decoded as Image2.
   */
  data class Appliance(
    val __typename: String,
    val _doc: String,
    val title: String?,
    val image: Image2?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
      writer.writeString(fields[2], title)
      writer.writeObject(fields[3], image?.marshaller())
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("image", "image", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Appliance = Appliance(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!,
          title = reader.readString(fields[2]),
          image = reader.readObject(fields[3]) { reader ->
            Image2(reader)
          }
      )
    }
  }

  /**
   * Image of an Appliance only. It has the same two required strings as the other image types.
   */
  data class Image2(
    val __typename: String,
    val _doc: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], _doc)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("_doc", "_doc", null, false, null)
      )

      /**
       * Both reads use !!, so an appliance image without _doc throws during parsing.
       */
      operator fun invoke(reader: ResponseReader): Image2 = Image2(
          __typename = reader.readString(fields[0])!!,
          _doc = reader.readString(fields[1])!!
      )
    }
  }
}
