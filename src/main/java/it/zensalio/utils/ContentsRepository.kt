package it.zensalio.utils

import android.content.Context
import android.content.res.Resources

import it.zensalio.database.DatabaseAdapter
import it.zensalio.model.UserData

import java.util.HashMap

object ContentsRepository {
    private const val TAG = "ContentsRepository"
    const val CSTRING_TAG = "@cstring/"
    /**
     * Ids without the cstring prefix are looked up through the cache, then the database and string
     * resources; a miss returns the id itself. Prefixed ids are returned as literal text with the
     * prefix removed.
     */
    fun getString(context: Context, id: String): String {
        // Se l'indicazione non è presente
        var id = id
        if (!id.startsWith(CSTRING_TAG)) {
            // Cerco la stringa nella cache SSOT
            var ssotLabel: String? = LabelCache.instance.getLabel(id)

            // Se non c'è la cerco nella SSOT (sia DB interno sia R.string)
            if (ssotLabel == null) {
                ssotLabel = getStringFromSSOT(context, id)
                if (ssotLabel != null) {
                    // Only hits are cached, so a missing key is looked up in the database again on
                    // every call.
                    LabelCache.instance.putLabel(id, ssotLabel)
                }
            }


            // Se trovo qualcosa lo ritorno subito
            if (ssotLabel != null)
                return ssotLabel
        } else {
            // replace removes every occurrence, not only the leading one.
            id = id.replace(CSTRING_TAG, "")
        }

        // Se la stringa è una cstring ne ho tolto l'indicazione,
        // altrimenti la ritorno così com'è

        return id
    }

    fun getFormattedString(context: Context, id: String, vararg formatArgs: Any): String {
        // Prendo la stringa da visualizzare
        var formattedString = getString(context, id)
        // Se la stringa da formattare contiene %s
        if (formattedString.contains("%s")) {
            // Se tutti i parametri sono ancora validi
            if (formattedString.split("%s").size - 1 == formatArgs.size) {
                // Ciclo su tutti i parametri della stringa
                for (parameterToReplace in formatArgs) {
                    // Sostituisco alla prima occorrenza
                    formattedString = formattedString.replaceFirst("%s", parameterToReplace.toString())
                }
            }
            // Se la stringa da formattare contiene %d
        } else if (formattedString.contains("%d")) {
            // Se tutti i parametri sono ancora validi
            if (formattedString.split("%d").size - 1 == formatArgs.size) {
                // Ciclo su tutti i parametri della stringa
                for (parameterToReplace in formatArgs) {
                    // Sostituisco alla prima occorrenza
                    formattedString = formattedString.replaceFirst("%d", parameterToReplace.toString())
                }
            }
        }
        // Ritorno la stringa
        return CSTRING_TAG + formattedString
    }

    private fun getStringFromSSOT(context: Context, key: String): String? {
        var labelsMap: HashMap<String, String> = HashMap()

        // Prendo le diciture dal DB dell'app
        val databaseAdapter = DatabaseAdapter.getInstance(context)
        try {
            databaseAdapter.open()
            val userData = UserData.getInstance(context)
            // Loads every localized label for the user's language on each call, not only the
            // requested key.
            labelsMap = databaseAdapter.retrieveLocalizedStrings(Utils.localeFromString(userData.getLanguage()))
            databaseAdapter.close()
        } catch (e: Exception) {
            // A failure here leaves labelsMap empty, so resources become the only source.
            DLog.v(TAG, e.printStackTrace().toString())
        }


        // Prendo la scritta se presente
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        var localizedString: String? = null
        try {
            // getIdentifier returns 0 for an unknown name, and getText then throws
            // NotFoundException, leaving localizedString null.
            localizedString = context.resources.getText(id).toString()
        } catch (notFoundException: Resources.NotFoundException) {

        }

        if (labelsMap[key] != null) {
            DLog.v(TAG, "String with key \"$key\" retrieved from local DB ---> " + labelsMap[key])
        } else if (localizedString != null) {
            DLog.v(TAG, "String with key \"$key\" retrieved from R file ---> $localizedString")
        }

        // The database label wins over the resource string when both exist.
        var stringToReturn: String? = labelsMap[key]

        // Ritorno la stringa del DB se presente, altrimenti quella di R.string (o null)
        if (stringToReturn == null)
            stringToReturn = localizedString

        return stringToReturn
    }
}
