/*
 * Holds the state of an FAQ screen: three private mutable lists sit behind read-only LiveData for
 * categories, the articles of one category and search hits. Each fetch method first resets its own
 * flag and records its input on the calling thread. It then runs the repository call on the IO
 * dispatcher inside viewModelScope, so the call is cancelled when the ViewModel is cleared. It
 * posts the result, or posts true to the flag on any exception. clearLists empties all three lists
 * at once.
 */
package account

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.session.Repository
import it.zensalio.model.Category
import it.zensalio.model.Hit
import it.zensalio.model.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.PairedMachine

class AccountFaqViewModel(application: Application, private val repository: Repository) : AndroidViewModel(application) {

    private val categoriesSource = MutableLiveData<List<Category>>()
    val categories: LiveData<List<Category>> = categoriesSource

    private val sourcesSource = MutableLiveData<List<Source>>()
    val sources: LiveData<List<Source>> = sourcesSource

    private val hitsSource = MutableLiveData<List<Hit>>()
    val hits: LiveData<List<Hit>> = hitsSource

    // Reset to false before each request, set to true when the request fails.
    val categoriesLoading = MutableLiveData(false)
    val faqLoading = MutableLiveData(false)
    val selectedCategoryId = MutableLiveData("")
    val categoryLoading = MutableLiveData(false)
    val filterSearch = MutableLiveData("")

    /** The paired machines, read from the database only while observed. */
    val machineList: LiveData<List<PairedMachine>> = repository.machineList

    /**
     * Uses setValue for the flag, so this must be called on the main thread; the result and the
     * failure flag are posted from the IO thread with postValue.
     */
    fun fetchAllFaqCategories(country: String, lang: String) {
        categoriesLoading.value = false
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val body = repository.getAllFaqCategories(country, lang)
                categoriesSource.postValue(body.data.values.toList())
            } catch (e: Exception) {
                categoriesLoading.postValue(true)
            }
        }
    }

    fun fetchFaq(filterSearch: String, country: String, lang: String) {
        faqLoading.value = false
        // The query is stored before the request starts, so observers see it even when the request
        // fails.
        this.filterSearch.value = filterSearch
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val body = repository.getFaq(filterSearch, country, lang)
                // Only the nested hits list is published; the rest of the response body is
                // dropped.
                hitsSource.postValue(body.hits.hits)
            } catch (e: Exception) {
                faqLoading.postValue(true)
            }
        }
    }

    fun fetchFrequentlyAskedFaq(categoryId: String) {
        categoryLoading.value = false
        selectedCategoryId.value = categoryId
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val body = repository.getFaqCategory(categoryId)
                // When the response has no category, null is posted, so observers get null rather
                // than an empty list.
                sourcesSource.postValue(body.category?.articles)
            } catch (e: Exception) {
                categoryLoading.postValue(true)
            }
        }
    }

    /**
     * Runs synchronously with setValue, main thread only; a fetch still in flight can post after
     * this and refill its list.
     */
    fun clearLists() {
        sourcesSource.value = emptyList()
        hitsSource.value = emptyList()
        categoriesSource.value = emptyList()
    }

}
