/*
 * Drives an account FAQ screen with a search field, a carousel of machines, a carousel of FAQ
 * categories and a list of FAQ articles, all fed by an activity-scoped AccountFaqViewModel.
 * onViewCreated reads the user locale into country and lang, wires the search field, requests
 * categories (or first shows a retry dialog when isBleEnabled is false) and then registers
 * LiveData observers. Each observer redraws one part of the screen: categories, machines, frequent
 * sources, search hits, or an error dialog whose retry button re-runs the failed request. The
 * fields searchQuery, searchActive and machines are shared across these callbacks, so the order of
 * emissions decides which titles and sections end up visible.
 */
package it.zensalio.striker.homerecipe.account.view

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.viewpager.widget.ViewPager
import account.AccountFaqViewModel
import app.adapters.SourceAdapter
import app.alerts.AlertHelper
import app.ui.binding.ErrorDialogBinding
import app.ui.binding.AccountFaqBinding
import app.dialogs.TimedMessageDialog
import app.account.AccountFaqDirections
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.Category
import it.zensalio.model.Hit
import it.zensalio.model.Source
import it.zensalio.model.UserData
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import model.PairedMachine
import androidx.navigation.fragment.NavHostFragment
import pairing.CategoryFragment
import pairing.MachineFragment
import app.ui.restart.BaseFragment
import app.coffee.BeverageUtils
import app.coffee.formatMachineType
import app.coffee.hideKeyboard
import app.coffee.isBleEnabled

class AccountFaqFragment : BaseFragment() {

    /**
     * Every view reference below goes through this delegate, which builds the layout with
     * AccountFaqBinding::inflate.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountFaqBinding::inflate)
    /**
     * Grows on every onMachinesChanged call and is never cleared in this class; duplicates are
     * removed by address only when pages are built.
     */
    private val machines = ArrayList<EcamMachine>()

    /**
     * Holds either the typed search text or the string a machine page passes back; null until the
     * first input, and set to "" by clearSearch.
     */
    private var searchQuery: String? = null
    /**
     * True when results come from the search field and false when they come from a machine page;
     * it picks which header and message texts onSearchResultsChanged and buildResultsTitle show.
     */
    private var searchActive: Boolean = true
    private var loadingDialog: TimedMessageDialog? = null
    /**
     * Both listeners are kept so that the previous one can be removed before a rebuilt carousel
     * registers a new one; otherwise each LiveData emission would add another listener.
     */
    private var categoriesPageListener: ViewPager.OnPageChangeListener? = null
    private var machinesPageListener: ViewPager.OnPageChangeListener? = null
    /**
     * country and lang are set in onViewCreated, and loadCategories and loadTopic read them, so
     * calling either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var country: String
    private lateinit var lang: String

    private val viewModel by activityViewModels<AccountFaqViewModel>()

    /**
     * Retrieve the available categories
     */
    private fun loadCategories() {
        // The dialog is hidden again in onCategoriesChanged or onFrequentChanged once the view
        // model emits a list.
        loadingDialog?.show()
        viewModel.fetchAllFaqCategories(country, lang)
    }

    /**
     * Show the title for the searched topic (frequently)
     */
    private fun searchTopic(topic: String) {
        binding.frequentlyTitle.text = "some_faq_related_topic"
        loadingDialog?.show()
        // The spinner shown above stays visible until onFrequentChanged receives the sources list
        // and hides it.
        viewModel.fetchFrequentlyAskedFaq(topic)
    }

    /**
     * Error dialog for the generic error that comes up at load
     */
    private lateinit var errorDialogBinding: ErrorDialogBinding
    /**
     * Each call inflates a fresh binding and overwrites errorDialogBinding, so the field always
     * refers to the most recently built dialog. The first button runs onClickAction through
     * onErrorRetryClick, and the second only closes the dialog.
     */
    private fun showErrorDialog(onClickAction: () -> Unit) {
        errorDialogBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.imageView31.visibility = View.VISIBLE
        errorDialogBinding.dialogTitle.text =
            stringResolver.format(requireContext(), "oh_no_error")
        errorDialogBinding.dialogMessage.text =
            stringResolver.format(requireContext(), "offline_connect_message")
        errorDialogBinding.dialogTips.visibility = View.VISIBLE
        errorDialogBinding.dialogTips.text =
            stringResolver.format(requireContext(), "offline_information_text")
        errorDialogBinding.buttonSecondOption.visibility = View.VISIBLE
        errorDialogBinding.buttonFirstOption.text =
            stringResolver.format(requireContext(), "find_try_again")
        errorDialogBinding.buttonSecondOption.text =
            stringResolver.format(requireContext(), "go_back_button")

        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        // Turning off cancel means back presses and outside taps cannot close the dialog, which
        // leaves its two buttons as the only way out.
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        errorDialogBinding.buttonFirstOption.setOnClickListener {
            onErrorRetryClick(dialog, onClickAction, it)
        }
        errorDialogBinding.buttonSecondOption.setOnClickListener { onErrorDismissClick(dialog, it) }
        dialog.create()
        dialog.show()
    }

    private fun onErrorRetryClick(
        dialog: Dialog,
        onClickAction: () -> Unit,
        view: View,
    ) {
        // Retry works only while isBleEnabled returns true; otherwise the click does nothing and
        // the full-screen dialog stays open.
        if (isBleEnabled(binding.root.context)) {
            dialog.dismiss()
            dialog.hide()
            onClickAction()
        }
    }

    private fun onErrorDismissClick(dialog: Dialog, view: View) {
        dialog.dismiss()
        dialog.hide()
    }

    /**
     * Error dialog for retry click on searching for topic
     */
    private fun showRetryErrorDialog(topic: String, onClickAction: (String) -> Unit) {
        // Builds the same dialog as showErrorDialog, but the retry button hands the captured topic
        // back to onClickAction, so the caller can repeat exactly the request that failed.
        errorDialogBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.imageView31.visibility = View.VISIBLE
        errorDialogBinding.dialogTitle.text =
            stringResolver.format(requireContext(), "oh_no_error")
        errorDialogBinding.dialogMessage.text =
            stringResolver.format(requireContext(), "offline_connect_message")
        errorDialogBinding.dialogTips.visibility = View.VISIBLE
        errorDialogBinding.dialogTips.text =
            stringResolver.format(requireContext(), "offline_information_text")
        errorDialogBinding.buttonSecondOption.visibility = View.VISIBLE
        errorDialogBinding.buttonFirstOption.text =
            stringResolver.format(requireContext(), "find_try_again")
        errorDialogBinding.buttonSecondOption.text =
            stringResolver.format(requireContext(), "go_back_button")

        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        errorDialogBinding.buttonFirstOption.setOnClickListener {
            onTopicRetryClick(dialog, onClickAction, topic, it)
        }
        errorDialogBinding.buttonSecondOption.setOnClickListener { onTopicDismissClick(dialog, it) }
        dialog.create()
        dialog.show()
    }

    private fun onTopicRetryClick(
        dialog: Dialog,
        onClickAction: (String) -> Unit,
        topic: String,
        view: View,
    ) {
        // Has the same guard as onErrorRetryClick: the topic is retried and the dialog closed only
        // when isBleEnabled is true.
        if (isBleEnabled(binding.root.context)) {
            dialog.dismiss()
            dialog.hide()
            onClickAction(topic)
        }
    }

    private fun onTopicDismissClick(dialog: Dialog, view: View) {
        dialog.dismiss()
        dialog.hide()
    }

    private fun onMachinesChanged(list: List<PairedMachine>?) {
        // The machine manager's machines are appended before the emitted list is checked. Even an
        // empty emission therefore leaves machines non-empty, and clearSearch may later show the
        // section again.
        machines.addAll(ZensaLio.getInstance().machineManager.machinesByName.values)
        if (list.isNullOrEmpty()) {
            binding.machinesTitle.visibility = View.GONE
            binding.viewPagerMachines.visibility = View.GONE
        } else {
            // Example: if the manager holds A and the emitted list holds A (same address) and B,
            // machines becomes A, A, B and the carousel shows A and B.
            machines.addAll(list.map { it.toEcamMachine() })
            showMachines(machines.distinctBy { it.address })
        }
    }

    private fun onSearchErrorChanged(error: Boolean) {
        if (error) {
            // The no-results panel is hidden only when isBleEnabled is true. The retry dialog
            // below opens in either case, and the !! throws if selectedCategoryId has no value.
            if (isBleEnabled(binding.root.context)) binding.noResultsLayout.root.visibility = View.GONE
            showRetryErrorDialog(viewModel.selectedCategoryId.value!!) {
                searchTopic(it)
            }
        }
    }

    private fun onCategoriesChanged(list: List<Category>?) {
        // The spinner started by loadCategories is hidden whether or not any categories arrived.
        loadingDialog?.hide()
        if (list.isNullOrEmpty()) {
            binding.categoriesTitle.visibility = View.GONE
            binding.viewPagerCategories.visibility = View.GONE
        } else {
            binding.categoriesTitle.visibility = View.VISIBLE
            binding.categoriesTitle.text = "faq_third_section_title"
            binding.viewPagerCategories.visibility = View.VISIBLE
            // Tapping a page searches that category's id, using "" when the id is null. When
            // isBleEnabled is false, a retry dialog opens instead and its retry runs the same
            // search.
            binding.viewPagerCategories.adapter =
                CategoryPagerAdapter(childFragmentManager,
                    list,
                    0.7f,
                    1.0f) {
                    if (isBleEnabled(binding.root.context)) {
                        binding.noResultsLayout.root.visibility = View.GONE
                        searchTopic(it.categoryId ?: "")
                    } else {
                        showRetryErrorDialog(it.categoryId ?: "") {
                            searchTopic(it)
                        }
                    }
                }

            binding.viewPagerCategories.pageMargin =
                BeverageUtils.dpToPx(8).toInt()
            // With several categories, 48dp of side padding is set; a single category gets 80dp on
            // each side so its one page sits narrower in the centre.
            if (list.size > 1) {
                binding.viewPagerCategories.setPadding(BeverageUtils.dpToPx(48)
                    .toInt(), 0, BeverageUtils.dpToPx(48)
                    .toInt(), 0)
            } else {
                binding.viewPagerCategories.setPadding(BeverageUtils.dpToPx(80)
                    .toInt(), 0, BeverageUtils.dpToPx(80)
                    .toInt(), 0)
            }

            // The listener built here is removed from and added to viewPagerMachines, not
            // viewPagerCategories; each rebuild first detaches the previous instance.
            categoriesPageListener?.let { binding.viewPagerMachines.removeOnPageChangeListener(it) }
            categoriesPageListener = object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {}
                    // Whenever the scroll state changes and there is more than one category, the
                    // 48dp padding is applied again to the categories pager.
                    override fun onPageScrollStateChanged(state: Int) {
                        if (list.size > 1) {
                            binding.viewPagerCategories.setPadding(BeverageUtils.dpToPx(48)
                                .toInt(), 0, BeverageUtils.dpToPx(48)
                                .toInt(), 0)
                        }
                    }

                }
            binding.viewPagerMachines.addOnPageChangeListener(categoriesPageListener!!)
        }
    }

    private fun onFrequentChanged(list: List<Source>?) {
        loadingDialog?.hide()
        // An empty or null list hides both the frequent title and the results list, and the
        // no-results panel is left as it was.
        if (list.isNullOrEmpty()) {
            binding.frequentlyTitle.visibility = View.GONE
            binding.results.visibility = View.GONE
        } else {
            binding.frequentlyTitle.visibility = View.VISIBLE
            showResults(list)
        }
    }

    private fun onSearchResultsChanged(list: List<Hit>?) {
        // Has three cases. An empty query only resets the header. A query with no hits shows the
        // no-results panel with the query and hides the frequent section. A query with hits hides
        // both carousels and lists the hits' sources.
        if (searchQuery.isNullOrEmpty()) {
            binding.settingsTitle.text =
                stringResolver.resolve(binding.root.context, "VIEW_H10_FAQ")
        } else {
            if (list.isNullOrEmpty()) {
                binding.settingsTitle.text = if (searchActive) {
                    stringResolver.resolve(binding.root.context, "search_results")
                } else {
                    // This branch runs only when searchActive is already false, so the assignment
                    // leaves it unchanged.
                    searchActive = false
                    stringResolver.resolve(binding.root.context, "VIEW_H10_FAQ")
                }
                binding.noResultsLayout.xImageView.visibility = View.VISIBLE
                binding.noResultsLayout.noFoundMessage.visibility = View.VISIBLE
                binding.noResultsLayout.noFoundSubMessage.visibility = View.VISIBLE
                binding.noResultsLayout.noFoundMessage.text =
                    stringResolver.format(binding.root.context, "no_result_title", searchQuery)
                binding.noResultsLayout.root.visibility = View.VISIBLE
                binding.frequentlyTitle.visibility = View.GONE
                binding.results.visibility = View.GONE
            } else {
                binding.noResultsLayout.xImageView.visibility = View.GONE
                binding.noResultsLayout.noFoundMessage.visibility = View.VISIBLE
                binding.noResultsLayout.noFoundSubMessage.visibility = View.GONE
                if (searchActive) {
                    binding.noResultsLayout.noFoundMessage.text = stringResolver.format(
                        binding.root.context,
                        "result_title",
                        searchQuery?.replace("%20", " ")
                    )
                } else {
                    binding.noResultsLayout.noFoundMessage.visibility = View.GONE
                }
                binding.noResultsLayout.root.visibility = View.VISIBLE

                // When searchActive is false, buildResultsTitle looks the title up in machines and
                // throws if no machine owner matches the query.
                binding.settingsTitle.text = buildResultsTitle(searchActive)
                binding.machinesTitle.visibility = View.GONE
                binding.viewPagerMachines.visibility = View.GONE
                binding.categoriesTitle.visibility = View.GONE
                binding.viewPagerCategories.visibility = View.GONE
                showResults(list.map { it.source })
            }
        }
    }

    private fun onLoadErrorChanged(error: Boolean) {
        // The categoriesLoading value is treated as an error flag here: true opens the load-error
        // dialog, and its retry requests the categories again.
        if (error) {
            showErrorDialog {
                loadCategories()
            }
        }
    }

    private fun onTopicErrorChanged(error: Boolean) {
        if (error) {
            // The topic to retry is read from filterSearch, and the !! throws if that LiveData
            // holds no value when the error arrives.
            showRetryErrorDialog(viewModel.filterSearch.value!!) {
                loadTopic(it)
            }
        }
    }

    private fun onBackClick(view: View?) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onClearSearchClick(view: View?) {
        clearSearch()
    }

    private fun clearSearch() {
        // Clearing the text below also fires onTextChanged, which sets searchQuery to "" again and
        // calls loadTopic with "".
        searchQuery = ""
        binding.searchBar.editTextSearch.text?.clear()
        hideKeyboard(binding.root.context, binding.searchBar.editTextSearch)
        binding.noResultsLayout.root.visibility = View.GONE
        binding.categoriesTitle.visibility = View.VISIBLE
        binding.viewPagerCategories.visibility = View.VISIBLE
        binding.frequentlyTitle.visibility = View.GONE
        binding.results.visibility = View.GONE
        // The machines section comes back only when machines holds at least one entry, so a screen
        // that never received machines keeps it hidden.
        if (machines.isEmpty()) {
            binding.machinesTitle.visibility = View.GONE
            binding.viewPagerMachines.visibility = View.GONE
        } else {
            binding.machinesTitle.visibility = View.VISIBLE
            binding.viewPagerMachines.visibility = View.VISIBLE
        }
    }

    private fun loadTopic(topic: String) {
        // Relies on country and lang set in onViewCreated, and is called for every keystroke and
        // machine tap.
        viewModel.fetchFaq(topic, country, lang)
    }

    /**
     * Rebuilds the machine carousel from scratch each time; list is expected to be deduplicated
     * already, and the adapter deduplicates by address again.
     */
    private fun showMachines(list: List<EcamMachine>) {
        binding.viewPagerMachines.visibility = View.VISIBLE
        binding.viewPagerMachines.also { view ->
            if (view.adapter != null) {
                // Old page views are removed before the new adapter is attached, but only when an
                // adapter already exists.
                view.removeAllViews()
            }
            view.adapter = MachinePagerAdapter(childFragmentManager,
                list.distinctBy { it.address },
                0.7f,
                1.0f) {
                // A machine tap acts as a search: it stores the string the page passes back,
                // switches to machine mode, and loads the topic from formatMachineType only for a
                // non-empty value.
                searchQuery = it
                searchActive = false

                if (!searchQuery.isNullOrEmpty()) {
                    loadTopic(formatMachineType(it))
                }
            }

            view.pageMargin = BeverageUtils.dpToPx(8).toInt()
            if (list.size > 1) {
                view.setPadding(BeverageUtils.dpToPx(48)
                    .toInt(), 0, BeverageUtils.dpToPx(48).toInt(), 0)
            } else {
                view.setPadding(BeverageUtils.dpToPx(80)
                    .toInt(), 0, BeverageUtils.dpToPx(80).toInt(), 0)
            }

            // Works the same way as the category listener swap, so repeated machine emissions keep
            // a single listener on viewPagerMachines.
            machinesPageListener?.let { binding.viewPagerMachines.removeOnPageChangeListener(it) }
            machinesPageListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {}
                    override fun onPageScrollStateChanged(state: Int) {
                        if (list.size > 1) {
                            view.setPadding(BeverageUtils.dpToPx(48)
                                .toInt(), 0, BeverageUtils.dpToPx(48)
                                .toInt(), 0)
                        }
                    }

                }
            binding.viewPagerMachines.addOnPageChangeListener(machinesPageListener!!)
        }
    }

    private fun showResults(list: List<Source>) {
        binding.results.visibility = View.VISIBLE
        // A new SourceAdapter replaces the previous one on every call. Tapping an item navigates
        // to the FAQ content destination with the tapped Source as its argument.
        binding.results.adapter = SourceAdapter(list) {
            Log.d("AccountFaqFragment", "Click -> ${it.articleTitle}")
            val action =
                AccountFaqDirections.actionToAccountFaqContent(it)
            NavHostFragment.findNavController(this).navigate(action)
        }

        // The divider is added only when the list has no decorations yet, so repeated calls do not
        // stack dividers.
        if (binding.results.itemDecorationCount == 0) {
            binding.results.addItemDecoration(DividerItemDecoration(
                binding.root.context,
                DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Return the title for the search result screen
     * It will be the machine name if the search was started using the machine image or
     * the "search_results" label if it was started from the search field
     */
    private fun buildResultsTitle(fromSearchField: Boolean): String {
        return if (fromSearchField) stringResolver.resolve(binding.root.context, "search_results")
        else {
            searchActive = false
            // first throws NoSuchElementException when no machine owner equals the query. A null
            // searchQuery becomes the string "null" through toString and would not match.
            machines.first { it.owner == searchQuery.toString() }.modelName
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The loading dialog is created once per view; loadCategories and searchTopic show it, and
        // the category and source observers hide it.
        loadingDialog = TimedMessageDialog(binding.root.context,
            "Loading",
            resourceId = it.zensalio.R.drawable.loading_bean_system,
            tintColor = -1)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is scoped to the activity and outlives this fragment, so its lists are
        // cleared to keep a later instance from showing stale data.
        viewModel.clearLists()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The locale is expected to be at least five characters. For example, "it_IT" gives lang
        // "it" (characters 0–1) and country "IT" (characters 3–4).
        country = UserData.getInstance(binding.root.context).locale.substring(3, 5)
        lang = UserData.getInstance(binding.root.context).locale.substring(0, 2)
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.header.titleTextview.text =
            stringResolver.resolve(binding.root.context, "account_tab")

        // The header shows the selected machine's name when MachineManager has one; otherwise the
        // name is hidden and its text emptied.
        if(MachineManager.getInstance().selectedMachine != null) {
            binding.header.machinenameTextview.visibility = View.VISIBLE
            binding.header.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.header.machinenameTextview.visibility = View.GONE
            binding.header.machinenameTextview.text = ""
        }
        binding.searchBar.editTextSearch.hint =
            stringResolver.resolve(binding.root.context, "help_title")

        binding.searchBar.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change reloads topics, even for empty text. searchActive is set to
                // true only for non-empty text, and s.toString() never returns null, so the !!
                // below cannot throw.
                searchQuery = s.toString()
                if (!searchQuery.isNullOrEmpty()) {
                    searchActive = true
                }
                loadTopic(searchQuery!!)
            }
        })


        binding.searchBar.searchInputLayout.setEndIconOnClickListener {
            onClearSearchClick(it)
        }

        binding.machinesTitle.visibility = View.VISIBLE
        binding.machinesTitle.text = "faq_second_section_title"

        // Categories load right away only while isBleEnabled is true; otherwise the error dialog
        // opens, and its retry loads them once the check passes.
        if (isBleEnabled(binding.root.context)) {
            loadCategories()
        } else {
            showErrorDialog {
                loadCategories()
            }
        }

        // Observers
        viewModel.categoriesLoading.observe(viewLifecycleOwner) {
            // The observers are tied to viewLifecycleOwner, so they stop when the view is
            // destroyed. A category failure triggers a full reload, while faqLoading and
            // categoryLoading trigger per-topic retries.
            onLoadErrorChanged(it)
        }

        viewModel.faqLoading.observe(viewLifecycleOwner) {
            onTopicErrorChanged(it)
        }

        viewModel.machineList.observe(viewLifecycleOwner) {
            onMachinesChanged(it)
        }

        viewModel.categoryLoading.observe(viewLifecycleOwner) {
            onSearchErrorChanged(it)
        }
        viewModel.categories.observe(viewLifecycleOwner) {
            onCategoriesChanged(it)
        }

        viewModel.sources.observe(viewLifecycleOwner) {
            onFrequentChanged(it)
        }

        viewModel.hits.observe(viewLifecycleOwner) {
            onSearchResultsChanged(it)
        }
    }

    /**
     * Creates one CategoryFragment page per category and forwards its clicks to onCategoryClick.
     * With more than one category, every page uses pageWidthSelected (0.7 here); a single category
     * uses pageWidthOther (1.0) and fills the pager.
     */
    inner class CategoryPagerAdapter(
        fm: FragmentManager,
        private val categoryList: List<Category>,
        private val pageWidthSelected: Float,
        private val pageWidthOther: Float,
        private val onCategoryClick: (Category) -> Unit,
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = categoryList.size
        override fun getPageWidth(position: Int): Float =
            if (categoryList.size > 1) pageWidthSelected else pageWidthOther

        override fun getItem(position: Int): Fragment {
            return CategoryFragment(categoryList[position]) {
                onCategoryClick(it)
            }
        }
    }

    /**
     * Mirrors CategoryPagerAdapter for machines: one MachineFragment per machine, with the same
     * width rule, and the string the page reports on click is passed to onMachineClick.
     */
    inner class MachinePagerAdapter(
        fm: FragmentManager,
        private val machineList: List<EcamMachine>,
        private val pageWidthSelected: Float,
        private val pageWidthOther: Float,
        private val onMachineClick: (String) -> Unit,
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = machineList.size
        override fun getPageWidth(position: Int): Float =
            if (machineList.size > 1) pageWidthSelected else pageWidthOther

        override fun getItem(position: Int): Fragment {
            return MachineFragment(machineList[position]) {
                onMachineClick(it)
            }
        }
    }
}
