// Stands in for the recipe content server's GraphQL engine: it reads the query document the app
// sends, resolves each ioCentro_<collection> field from the local data set, filters the documents
// by the field's arguments (_doc, q: a JSON filter, p: limit/sort) and returns only the selected
// fields.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GraphQl {

    /** A selected field: alias, name, arguments (literal or $variable) and sub-selection. */
    private static final class Field {
        String alias;
        String name;
        final Map<String, String> args = new LinkedHashMap<>();
        List<Field> selection;
    }

    private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:\\\\.|[^\"\\\\])*\"|\\$?[A-Za-z_][A-Za-z0-9_]*|-?[0-9.]+|[{}():,!\\[\\]])");

    private final JsonObject collections;

    GraphQl(JsonObject collections) {
        this.collections = collections;
    }

    /** Answers one request body {"query": ..., "variables": {...}} with {"data": {...}}. */
    JsonObject execute(JsonObject request) {
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        List<String> tokens = tokenize(request.get("query").getAsString());
        // Parsing starts at the document's first brace, so only that one selection is answered and
        // any operation name and variable definitions before it are skipped. Fragments, fragment
        // spreads and directives get no handling, unlike in a GraphQL server.
        int start = tokens.indexOf("{");
        List<Field> root = new ArrayList<>();
        parseSelection(tokens, start, root);
        JsonObject data = new JsonObject();
        for (Field field : root) {
            String collection = field.name.startsWith("ioCentro_") ? field.name.substring("ioCentro_".length()) : field.name;
            // A root field whose name matches no collection in the data set yields an empty list
            // here, whereas a GraphQL server rejects a query that names a field its schema lacks.
            JsonArray documents = collections.has(collection) ? collections.getAsJsonArray(collection) : new JsonArray();
            JsonArray result = new JsonArray();
            for (JsonObject doc : select(documents, field.args, variables)) {
                result.add(project(doc, field.selection, typeName(collection)));
            }
            data.add(field.alias, result);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    private static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) tokens.add(m.group(1));
        return tokens;
    }

    /** Parses "{ field ... }" starting at tokens[i] == "{"; returns the index after the closing brace. */
    private static int parseSelection(List<String> tokens, int i, List<Field> out) {
        i++;
        while (!tokens.get(i).equals("}")) {
            Field field = new Field();
            field.name = tokens.get(i++);
            if (tokens.get(i).equals(":")) {
                field.alias = field.name;
                field.name = tokens.get(i + 1);
                i += 2;
            } else {
                field.alias = field.name;
            }
            if (tokens.get(i).equals("(")) {
                i++;
                while (!tokens.get(i).equals(")")) {
                    if (tokens.get(i).equals(",")) { i++; continue; }
                    // Each argument is read as exactly a name, a colon and one value token, so
                    // list or object literals, which GraphQL allows as argument values, are not
                    // parsed here.
                    field.args.put(tokens.get(i), tokens.get(i + 2));
                    i += 3;
                }
                i++;
            }
            if (tokens.get(i).equals("{")) {
                field.selection = new ArrayList<>();
                i = parseSelection(tokens, i, field.selection);
            }
            out.add(field);
        }
        return i + 1;
    }

    private static String argument(Map<String, String> args, String name, JsonObject variables) {
        String raw = args.get(name);
        if (raw == null) return null;
        if (raw.startsWith("$")) {
            // A variable the request leaves out counts as a missing argument. A default value
            // declared for it in the operation header is not applied, though GraphQL would apply
            // it.
            JsonElement value = variables.get(raw.substring(1));
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
        return raw.startsWith("\"") ? JsonParser.parseString(raw).getAsString() : raw;
    }

    private static JsonObject lenient(String text) {
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    /** The documents matching _doc and the q filter, sorted and limited as p says. */
    private static List<JsonObject> select(JsonArray documents, Map<String, String> args, JsonObject variables) {
        String id = argument(args, "_doc", variables);
        String q = argument(args, "q", variables);
        String p = argument(args, "p", variables);
        JsonObject filter = q == null || q.isEmpty() ? new JsonObject() : lenient(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : documents) {
            JsonObject doc = element.getAsJsonObject();
            if (id != null && !id.equals(doc.get("_doc").getAsString())) continue;
            if (matches(doc, filter)) out.add(doc);
        }
        if (p != null) {
            JsonObject paging = lenient(p);
            if (paging.has("sort")) {
                for (Map.Entry<String, JsonElement> sort : paging.getAsJsonObject("sort").entrySet()) {
                    int direction = sort.getValue().getAsInt();
                    out.sort((a, b) -> direction * String.valueOf(value(a, sort.getKey())).compareTo(String.valueOf(value(b, sort.getKey()))));
                }
            }
            int limit = paging.has("limit") ? paging.get("limit").getAsInt() : -1;
            if (limit >= 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, limit));
        }
        return out;
    }

    /** Every key of the filter is a dotted path; its value is matched as is, or by "$in" / "$regex". */
    static boolean matches(JsonObject doc, JsonObject filter) {
        for (Map.Entry<String, JsonElement> condition : filter.entrySet()) {
            List<JsonElement> found = new ArrayList<>();
            collect(doc, condition.getKey().split("\\."), 0, found);
            JsonElement wanted = condition.getValue();
            boolean ok = false;
            for (JsonElement value : found) {
                if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$in")) {
                    for (JsonElement option : wanted.getAsJsonObject().getAsJsonArray("$in")) ok |= option.equals(value);
                } else if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$regex")) {
                    ok |= value.isJsonPrimitive() && Pattern.compile(wanted.getAsJsonObject().get("$regex").getAsString(), Pattern.CASE_INSENSITIVE)
                            .matcher(value.getAsString()).find();
                } else {
                    ok |= wanted.equals(value);
                }
            }
            if (!ok) return false;
        }
        return true;
    }

    /** Follows a dotted path through objects and arrays, collecting every value at its end. */
    private static void collect(JsonElement element, String[] path, int depth, List<JsonElement> out) {
        if (element == null || element.isJsonNull()) return;
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) collect(item, path, depth, out);
            return;
        }
        if (depth == path.length) {
            out.add(element);
            return;
        }
        if (element.isJsonObject()) collect(element.getAsJsonObject().get(path[depth]), path, depth + 1, out);
    }

    private static JsonElement value(JsonObject doc, String path) {
        List<JsonElement> found = new ArrayList<>();
        collect(doc, path.split("\\."), 0, found);
        return found.isEmpty() ? JsonNull.INSTANCE : found.get(0);
    }

    /** Keeps only the selected fields (under their aliases), all the way down. */
    private static JsonElement project(JsonElement value, List<Field> selection, String type) {
        if (value == null || value.isJsonNull()) return JsonNull.INSTANCE;
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) out.add(project(item, selection, type));
            return out;
        }
        if (selection == null || !value.isJsonObject()) return value;
        JsonObject in = value.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (Field field : selection) {
            if (field.name.equals("__typename")) {
                out.add(field.alias, in.has("__typename") ? in.get("__typename") : new JsonPrimitive(type));
            } else {
                out.add(field.alias, project(in.get(field.name), field.selection, typeName(field.name)));
            }
        }
        return out;
    }

    private static String typeName(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
