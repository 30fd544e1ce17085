/*
 * Shows one recipe's details and lets the user brew a step's beverage on a connected machine.
 * onViewCreated wires the header, the favorite toggle and the adapters, observes the recipe and
 * favorites state from the activity-scoped RecipesViewModel, and asks it to load the recipe whose
 * id came from the navigation arguments. Each Success state runs showRecipe, which fills the
 * title, details, images, video, steps, tip and ingredients, then appends the supported-machine
 * and related-recipe sections. An Error state starts a bounded RMS login that stores new tokens
 * and reloads. Choosing a step checks machine range or connection, may open a retry dialog, then
 * launches the brew screen; an OK result from it marks that step as brewing.
 */
package it.zensalio.striker.homerecipe.recipes.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import beverages.viewmodel.BeveragesStore
import com.apollographql.apollo.api.Response as ApiResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.frontpage.RecipeQuery
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.RecipeDetailsBinding
import app.ui.binding.ListWithProgressBinding
import app.ui.binding.RecipeClusterBaseBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.RotationEnabledActivity
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import app.recipe.ui.ApplianceAdapter
import app.recipe.ui.RecipeClusterAdapter
import app.recipe.ui.RecipeStepAdapter
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import logging.Logger
import analytics2.MachineManager
import machine.viewmodel.MachineViewModel
import app.recipes.IngredientsAdapter
import recipedetails.RecipeDetailsFragmentArgs
import recipedetails.RecipeDetailsFragmentDirections
import recipedetails.ViewState
import recipes.viewmodel.RecipesViewModel
import retrofit2.Call
import retrofit2.Callback as RetrofitCallback
import retrofit2.Response as RetrofitResponse
import app.session.ApiEnvironment
import app.session.RmsLoginResponse
import recipes.BeverageRecipe
import app.ui.restart.BaseFragment
import app.coffee.PrinoZoStatusHelper
import utils.RmsImageUtils

class RecipeDetailsFragment : BaseFragment() {

    /**
     * View binding supplied by the delegate; onCreateView reads binding.root.context to build the
     * dialogs before it returns the root.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, RecipeDetailsBinding::inflate)

    /**
     * Navigation arguments: recipeId selects what is loaded and shown, and an optional title
     * replaces the back label text.
     */
    private val args: RecipeDetailsFragmentArgs by navArgs()

    /**
     * Activity-scoped, so its recipe state is shared by every RecipeDetailsFragment in the
     * activity, including ones opened from related recipes; showRecipe filters by id for that
     * reason.
     */
    private val recipeViewModel: RecipesViewModel by activityViewModels()

    /**
     * Activity-scoped machine state: readyLive feeds the header status, and machineListLive feeds
     * getSupportedMachines.
     */
    private val machineViewModel: MachineViewModel by activityViewModels()

    /**
     * Created in onViewCreated; showRecipe and the result launcher use them, so they must be set
     * before a Success state is rendered.
     */
    private lateinit var stepAdapter: RecipeStepAdapter
    private lateinit var ingredientAdapter: IngredientsAdapter
    private lateinit var relatedRecipesAdapter: RecipeClusterAdapter
    private lateinit var supportedMachineAdapter: ApplianceAdapter

    /**
     * Hold the last cluster sections added to contentLayout so that a later showRecipe call
     * removes them before adding new ones; isInitialized tells whether one was added yet.
     */
    private lateinit var relatedRecipesView: View
    private lateinit var supportedMachinesView: View

    /**
     * Rebuilt by each openProximityDialog call. loadingDialog is shown until the first recipe
     * Success and while a proximity retry waits; brewLoadingDialog is shown after the brew screen
     * returns OK.
     */
    private var proximityDialog: CheckboxDialog? = null
    private var loadingDialog: TimedMessageDialog? = null
    private var brewLoadingDialog: TimedMessageDialog? = null


    /**
     * Set from args in onViewCreated before any observer can deliver; used to pick the recipe from
     * the response, to match favorites and to reload after a token renewal.
     */
    private lateinit var mDisplayedRecipeId: String
    /**
     * Local favorite status: flipped on each tap and overwritten whenever the favorites list
     * emits.
     */
    private var isFavorite = false
    /**
     * Step chosen for brewing, kept until the brew screen returns so its brewing flag can be set.
     */
    private var mBeverageToBrew: BeverageRecipe? = null

    /**
     * Counts logins started by renewRmsToken. It is only ever incremented, so at most
     * mRmsCredentialsMaxRenewCount (3) attempts happen per fragment instance.
     */
    private var mRmsTokenRenewalCount = 0
    private val mRmsCredentialsMaxRenewCount = 3

    private val logTag = "RecipeDetailsFragment"


    /**
     * Registered as a property initializer, since result launchers must be registered before the
     * fragment is created. Only RESULT_OK acts: it shows the brew loading dialog, marks the
     * remembered beverage as brewing and asks the step adapter to redraw it. Any other result
     * changes nothing.
     */
    private val brewBeverageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Show loading dialog
            brewLoadingDialog?.show()
            // show loader for the current selected beverage
            val selectedBeverage = mBeverageToBrew
            if (selectedBeverage != null) {
                // enable the brewing flag of the selected beverage
                selectedBeverage.setBrewing(true)
                // Read from the RecyclerView rather than the field; both refer to the adapter set
                // in onViewCreated.
                val stepAdapter = binding.recyclerViewSteps.adapter as RecipeStepAdapter
                stepAdapter.refreshRecipe(selectedBeverage)
            }
        }
    }

    /**
     * Fills the screen from a Success state. It returns early, leaving the screen unchanged, when
     * the response has no recipes or none whose _doc equals mDisplayedRecipeId; otherwise the
     * first match is shown. token goes into each image request as a Bearer Authorization header
     * and into the video intent. inflater builds the two cluster sections appended to
     * contentLayout.
     */
    @SuppressLint("SetTextI18n")
    private fun showRecipe(
        response: ViewState<ApiResponse<RecipeQuery.Data>>,
        token: String?,
        inflater: LayoutInflater
    ) {
        Log.d(logTag, response.data?.data?.recipe?.firstOrNull()?.title ?: "NO DATA")

        if (response.data?.data?.recipe.isNullOrEmpty()) return

        // filter the response for the current recipe:
        val matchingRecipes =
            response
                .data
                ?.data
                ?.recipe
                ?.filter {
                    // The shared state can carry data for another recipe; only entries whose _doc
                    // equals the displayed id pass.
                    it?._doc == mDisplayedRecipeId
                }

        if (matchingRecipes.isNullOrEmpty()) return

        val recipe =
            matchingRecipes.firstOrNull()
                ?: return

        binding.recipeTitleTextView.text = recipe.title
        // a detail the recipe lacks is hidden with its label, and so are the chef and country lines and pictures it has none for
        fun detail(label: View, value: TextView, text: String?) {
            value.text = text
            // Label and value are shown or hidden together; an empty but non-null string still
            // shows both.
            label.isVisible = text != null
            value.isVisible = text != null
        }
        detail(binding.preparationLabelTextView, binding.preparationTextView, recipe.preparation?.title)
        detail(binding.sizeLabelTextView, binding.sizeTextView, recipe.containerSize)
        detail(binding.complexityLabelTextView, binding.complexityTextView, recipe.complexity?.title)
        // Only visibility is set here; the chef and country texts and images are filled further
        // down when those fields exist.
        binding.chefTextView.isVisible = recipe.celebrityChef != null
        binding.chefImageView.isVisible = recipe.celebrityChef != null
        binding.countryTextView.isVisible = recipe.countryOfOrigin != null
        binding.countryTextView2.isVisible = recipe.countryOfOrigin != null
        binding.flagImageView.isVisible = recipe.countryOfOrigin != null

        // Each Glide request wraps the RMS URL in a GlideUrl with LazyHeaders so the bearer token
        // is sent with the download; the placeholder shows until the image loads.
        recipe.heroImage?.let {
            Glide
                .with(requireContext())
                .load(
                    GlideUrl(
                        RmsImageUtils.getRmsImageUrl(it._doc),
                        LazyHeaders
                            .Builder()
                            .addHeader("Authorization", "Bearer $token")
                            .build(),
                    ),
                )
                .placeholder(R.drawable.placeholder)
                .into(binding.recipeHeroImageView)
        }

        // create the recipe cold tag
        val recipeTag = recipe.temperature?.firstOrNull()?.title

        // The cold tag is shown only when the first temperature title equals the localized
        // cold_tab text, ignoring case. For example, if cold_tab resolves to "Cold", a title
        // "COLD" matches. INVISIBLE keeps the tag's space in the layout.
        val coolTabText = getStringResolver().getString(requireContext(), "cold_tab")

        if (recipeTag == null || !recipeTag.equals(coolTabText, true)) {
            binding.temperatureTextView.visibility = View.INVISIBLE
        } else {
            binding.temperatureTextView.visibility = View.VISIBLE
            binding.temperatureTextView.text = coolTabText
        }

        // Only the first ingredient group is listed, with null entries dropped; without any group,
        // the list submitted earlier stays.
        recipe.recipeIngredient?.firstOrNull()?.ingredientsList?.filterNotNull()?.let {
            ingredientAdapter.submitList(it)
        }

        recipe.countryOfOrigin?.let {
            // The country line is the recipe_from text, a space and the country title;
            // countryTextView2 shows the title alone.
            binding.countryTextView.text = getStringResolver().getString(requireContext(), "recipe_from") + " " + it.title
            binding.countryTextView2.text = it.title.toString()

            Glide.with(requireContext())
                .load(
                    GlideUrl(
                        RmsImageUtils.getAvatarRmsImageUrl(it.image?._doc),
                        LazyHeaders
                            .Builder()
                            .addHeader("Authorization", "Bearer $token")
                            .build(),
                    ),
                )
                .placeholder(R.drawable.placeholder_round)
                .into(binding.flagImageView)
        }

        recipe.celebrityChef?.let {
            // The chef line is the created by text followed by the chef title, styled by the view
            // model over its full length, from 0 to title.length.
            binding.chefTextView.text =
                SpannableStringBuilder(
                    SpannableString(
                        getStringResolver().getString(
                            requireContext(),
                            "created by",
                        ),
                    ),
                ).append(
                    recipeViewModel.styleText(
                        it.title,
                        0,
                        it.title.length,
                    ),
                )

            Glide.with(requireContext())
                .load(
                    GlideUrl(
                        RmsImageUtils.getAvatarRmsImageUrl(it.authorImage?._doc),
                        LazyHeaders
                            .Builder()
                            .addHeader("Authorization", "Bearer $token")
                            .build(),
                    ),
                )
                .placeholder(R.drawable.placeholder_round)
                .into(binding.chefImageView)
        }

        binding.backgroundOverlay.visibility = View.GONE

        // bind the video
        recipe.video?.let { video ->
            binding.recipeVideoLayout.visibility = View.VISIBLE

            Glide
                .with(requireContext())
                .load(
                    GlideUrl(
                        RmsImageUtils.getRmsImageUrl(video._doc),
                        LazyHeaders
                            .Builder()
                            .addHeader(
                                "Authorization",
                                "Bearer $token",
                            ).build(),
                    ),
                )
                .placeholder(R.drawable.placeholder)
                .into(binding.videoThumbImageView)

            // Tapping the thumbnail opens RotationEnabledActivity in video mode, with the token
            // and the URL as extras.
            binding.videoThumbImageView.setOnClickListener {
                val intent = Intent(this.requireActivity(), RotationEnabledActivity::class.java)
                            .apply {
                                putExtra(
                                    "mediaType",
                                    RotationEnabledActivity.MediaType.VIDEO.code,
                                )
                                putExtra("accessToken", token)
                                putExtra(
                                    "videoUrl",
                                    RmsImageUtils.getRmsImageUrl(
                                        video._doc,
                                    ),
                                )
                            }
                this.requireActivity().startActivity(intent)
            }
        } ?: run {
            binding.recipeVideoLayout.visibility = View.GONE
        }

        // Each instruction becomes a BeverageRecipe for the step list; the list is replaced only
        // when instructions exist.
        recipe.recipeInstructions?.let {
            stepAdapter.setRecipes(
                it.map { step ->
                    BeverageRecipe(step, false)
                },
            )
        }

        // Only one tip is shown: the first step whose tip is non-empty. For example, steps with
        // tips null, empty and "Stir" show "Stir". With none, the tips layout is hidden.
        var comment: String? = null
        recipe.recipeInstructions?.let {
            it.firstOrNull { step ->
                step?.tip?.isNotEmpty() == true
            }?.let { stepNonEmpty ->
                comment = stepNonEmpty.tip

            }
        }

        comment?.let {
            binding.tipsLayout.visibility = View.VISIBLE
            binding.tipsContentTextView.text = it
        } ?: run {
            binding.tipsLayout.visibility = View.GONE
        }

        // Recipe preferred machines
        val recipeAppliancesAdaptedForApp = mutableListOf<RecipeQuery.Appliance>()
        (recipe.appliances as? ArrayList)?.forEach { recipeAppliance ->
            // For each value in the machine list retrieved from server we check if we
            // support the model code and add it into the list
            getSupportedMachines().forEach { supportedMachine ->

                if (recipeAppliance.title == supportedMachine.appModelId.uppercase()
                    || recipeAppliance.title?.lowercase() == "All".lowercase()
                ) {
                    // A title must equal the uppercased appModelId exactly, while an all title
                    // matches in any case. Appliances are read only when the list is an ArrayList,
                    // and getSupportedMachines builds a fresh merged list for each appliance.
                    recipeAppliancesAdaptedForApp.add(recipeAppliance)
                }
            }
        }
        // An appliance is added once per supported machine it matches, and all matches every
        // machine, so duplicates arise; distinct keeps one of each. For example, appliances X and
        // all against machines X and Y give X, all, all, which becomes X, all. With no supported
        // machines nothing is kept, not even all.
        val supportedAppliances = recipeAppliancesAdaptedForApp.distinct().toList()

        if (supportedAppliances.isNotEmpty()) {
            // This local binding shadows the fragment's, so this.binding below means the
            // fragment's layout. The section is inflated without a parent and given a generated id
            // before it is added.
            val binding =
                DataBindingUtil.inflate<RecipeClusterBaseBinding>(
                    inflater,
                    R.layout.supported_machines_layout,
                    null,
                    false,
                ).apply { root.id = View.generateViewId() }

            binding.recyclerViewRecipes.adapter = supportedMachineAdapter
            supportedMachineAdapter.submitList(supportedAppliances)

            // remove old view
            if (::supportedMachinesView.isInitialized){
                // Replaces the section from an earlier showRecipe call, such as after a reload
                // that follows token renewal, so sections don't pile up. When supportedAppliances
                // is empty nothing is removed, so an earlier section stays.
                this.binding.contentLayout.removeView(supportedMachinesView)
            }

            // add the supported machine view
            supportedMachinesView = binding.root
            this.binding.contentLayout.addView(binding.root)
        }

        // Related recipes
        recipe.relatedRecipes?.let { data ->
            if (data.isEmpty()) {
                // An empty related list ends showRecipe here. This is the last section, so nothing
                // else is skipped.
                return
            }

            // Related section: the cluster layout with its image hidden, a localized title and the
            // shared relatedRecipesAdapter.
            val binding =
                DataBindingUtil.inflate<ListWithProgressBinding>(
                    inflater,
                    R.layout.recipes_cluster_layout,
                    null,
                    false,
                ).apply {
                    root.id = View.generateViewId()
                    this.imageView.visibility = View.GONE
                    this.titleText.text =
                        getStringResolver().getString(requireContext(), "recipes_related_title")
                    this.recyclerView.adapter = relatedRecipesAdapter
                }

            // Each related entry becomes a Recipe with its _doc as id, a thumbnail URL from its
            // hero image, and an empty title when the title is missing.
            relatedRecipesAdapter.updateItems(
                data.map {
                    Recipe(
                        recipeId = it._doc,
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                        title = it.title.orEmpty(),
                    )
                }.toList(),
            )

            // remove old view
            if (::relatedRecipesView.isInitialized){
                // Same replacement as for the supported-machine section.
                this.binding.contentLayout.removeView(relatedRecipesView)
            }

            // add the new view
            relatedRecipesView = binding.root
            this.binding.contentLayout.addView(binding.root)
        }
    }

    /**
     * Builds, without showing, the dialog for a machine that is neither in range nor connected.
     * Retry shows loadingDialog and rechecks the connection after 5000 ms on the main looper. Only
     * when the machine is connected by then does it run the callback and close; otherwise the
     * dialog stays open for another try. Go back and close only dismiss it.
     */
    private fun showProximityDialog(onPositiveButtonClickListener: () -> Unit) {
        proximityDialog =
            CheckboxDialog(requireContext()).apply {
                setPrimaryButton(
                    getStringResolver().getString(
                        binding.root.context,
                        "ALERT_BUTTON_RETRY",
                    ),
                ) {
                    AnalyticsHelper.logErrorsTryAgainProximity(requireContext())
                    // loadingDialog is dismissed first, whether or not the machine is now
                    // connected.
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Close dialog
                        loadingDialog?.dismiss()
                        // A screen left in the meantime brews nothing.
                        if (view == null) return@postDelayed

                        // Check if machine connected
                        if (ZensaLio.getInstance().connectionManager.isMachineConnected()) {
                            onPositiveButtonClickListener()
                            // Close dialog
                            dismiss()
                        }
                    }, 5000)
                    loadingDialog?.show()
                }
                setSecondaryButton(getStringResolver().getString(binding.root.context, "go_back_button")) {
                    AnalyticsHelper.logErrorsGoBackProximity(requireContext())
                    dismiss()
                }
                setCloseClickListener {
                    dismiss()
                }
                setOnDismissListener { }
                setFooterText(
                    getStringResolver().format(
                        binding.root.context,
                        getStringResolver().getString(
                            requireContext(),
                            "proximity_blocker_title",
                        ),
                    ),
                )
                setHeaderText(
                    getStringResolver().getString(
                        binding.root.context,
                        getStringResolver().getString(requireContext(), "proximity_blocker_subtitle"),
                    ),
                )
            }
    }

    /**
     * Remembers the beverage even when nothing launches, then resolves the step's beverageId
     * through the view model; toInt throws for a non-numeric id. Only a non-null result is stored
     * in BeveragesStore.selectedBeverage and opens the brew screen, whose result
     * brewBeverageLauncher handles.
     */
    private fun onBeverageSelected(beverage: BeverageRecipe?) {
        mBeverageToBrew = beverage

        val beverageQuery =
            if (beverage != null) {
                beverage.instruction?.beverage?.beverageId?.let {
                    recipeViewModel.getBeverage(
                        it.toInt(),
                        beverage.instruction?.beverage?.title ?: "",
                    )
                }
            } else {
                null
            }

        beverageQuery?.let {
            BeveragesStore.selectedBeverage = it

            // Forward start brew beverage screen
            val intent =
                BrewBeveragesActivity.createDirectBrewIntent(binding.root.context, false, true)
            brewBeverageLauncher.launch(intent)
        }
    }

    /**
     * Replaces proximityDialog with a fresh one, logs the proximity error screen, then shows the
     * dialog.
     */
    private fun openProximityDialog(onPositiveButtonClick: () -> Unit) {
        showProximityDialog { onPositiveButtonClick() }
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)

        proximityDialog?.show()
    }

    /**
     * Logs the recipe page view and builds both loading dialogs from the binding's context before
     * returning the root view; neither dialog is shown here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.RECIPE_READ_PAGE)

        this.loadingDialog =
            TimedMessageDialog(
                binding.root.context,
                "Loading",
                R.drawable.loading_save,
                tintColor = -1,
            )

        // The dialog that will be shown as loading message when returning
        // from the brew screen
        brewLoadingDialog =
            TimedMessageDialog(
                context = binding.root.context,
                bodyText = "recipe_brew_loading",
                resourceId = R.drawable.loading_save,
                imageId = R.drawable.loading_save_completed,
                tintColor = -1,
            ).apply { setCancelable(true) }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Update PrinoZo status
        binding.apply {
            // The header reflects the machine's standby state from readyLive; its callbacks show
            // the offline or sleeping dialog, or open PrinoZoActivity.
            PrinoZoStatusHelper.updatePrinoZoView(
                prinozoImageview = externalHeader.icon,
                prinozoTextview = externalHeader.title,
                isInStandby = machineViewModel.readyLive,
                context = requireContext(),
                offlineCallback = {
                    PrinoZoStatusHelper.showMachineOfflineDialog(
                        requireContext(),
                        getStringResolver(),
                    )
                },
                standbyCallback = {
                    PrinoZoStatusHelper.showMachineSleepingDialog(
                        requireContext(),
                        getStringResolver(),
                    )
                },
                navigateToPrinoZoCallback = {
                    startActivity(
                        Intent(
                            requireContext(),
                            PrinoZoActivity::class.java,
                        ),
                    )
                },
            )
        }

        binding.backImageView.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.backSectionTextView.text = getStringResolver().getString(binding.root.context, "recipes_tab")
        // Sends the opposite of the current status to the view model and flips isFavorite at once;
        // the icon's activated state changes only when the favorites list emits.
        binding.favoriteImageView.setOnClickListener {
            if (isFavorite) {
                recipeViewModel.removeFavorite(
                    requireActivity(),
                    mDisplayedRecipeId,
                )
            } else {
                recipeViewModel.addFavorite(
                    requireActivity(),
                    mDisplayedRecipeId,
                )
            }
            isFavorite = !isFavorite
        }

        args.title?.let {
            binding.backSectionTextView.text = it
        }

        // Read once for the adapters created below; showRecipe gets a fresh read on each Success.
        val token = recipeViewModel.getAccessToken()
        mDisplayedRecipeId = args.recipeId

        // Observe the recipe state
        recipeViewModel.getRecipeState().observe(viewLifecycleOwner) {

            Log.d(logTag, "Recipe changed!")

            when (it) {
                is ViewState.Loading -> {
                    Log.d(logTag, "Loading data...")
                }
                is ViewState.Error -> {
                    renewRmsToken()
                    Log.d(logTag, "Error while loading data...")
                }
                is ViewState.Success -> {
                    // Read again here, as a failed load may have renewed the token since.
                    showRecipe(it, recipeViewModel.getAccessToken(), layoutInflater)

                    this.loadingDialog?.dismiss()
                }
            }
        }

        // Get favorites
        recipeViewModel.getFavorites().observe(viewLifecycleOwner, { favorites ->
            isFavorite = favorites?.firstOrNull { recipe -> recipe.recipeId == mDisplayedRecipeId } != null
            // isFavorite is true when the displayed id is in the emitted list, and false for a
            // null list; it drives the icon's activated state.
            binding.favoriteImageView.isActivated = isFavorite
        })

        /**
         * Get data
         */
        recipeViewModel.loadRecipe(mDisplayedRecipeId)

        // adapter for beverage steps
        stepAdapter =
            RecipeStepAdapter(
                getStringResolver(),
                token,
                getSupportedMachines(),
                object : RecipeStepAdapter.RecipeListener {
                    // Despite the callback's name, it opens the step image full screen:
                    // RotationEnabledActivity in image mode, with a freshly read token, the image
                    // URL and the title as description.
                    override fun onBrew(
                        imageDoc: String,
                        title: String,
                    ) {
                        val intent =
                            Intent(
                                activity,
                                RotationEnabledActivity::class.java,
                            ).apply {
                                putExtra(
                                    "mediaType",
                                    RotationEnabledActivity.MediaType.IMAGE.code,
                                )
                                putExtra("accessToken", recipeViewModel.getAccessToken())
                                putExtra(
                                    "imageUrl",
                                    RmsImageUtils.getRmsImageUrl(imageDoc),
                                )
                                putExtra(
                                    "imageDescription",
                                    title,
                                )
                            }
                        activity?.startActivity(intent)
                    }

                    // Brewing goes ahead at once when the machine is in range or connected.
                    // Otherwise it waits behind the proximity dialog, which runs forwardBeverage
                    // after a successful retry.
                    override fun onRecipeSelected(beverageRecipe: BeverageRecipe) {
                        AnalyticsHelper.logRecipeBrewFromStep(requireContext())
                        fun forwardBeverage() {
                            onBeverageSelected(beverageRecipe)
                        }

                        if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                            forwardBeverage()
                        } else {
                            if (ZensaLio.getInstance().connectionManager.isMachineConnected()) {
                                forwardBeverage()
                            } else {
                                openProximityDialog { forwardBeverage() }
                            }
                        }
                    }
                },
            )

        binding.recyclerViewSteps.adapter = stepAdapter
        binding.recyclerViewSteps.isNestedScrollingEnabled = false

        // ingredients adapter
        ingredientAdapter = IngredientsAdapter(requireContext())
        binding.recyclerViewIngredients.apply {
            adapter = ingredientAdapter
            isNestedScrollingEnabled = false
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // The lists start empty, so their sections show nothing until showRecipe fills them.
        ingredientAdapter.submitList(listOf())

        // Tapping a related recipe navigates to another instance of this screen with that recipe's
        // id. The toggle lambda's isFavorite parameter shadows the field, so it uses the adapter's
        // value and leaves this screen's flag alone.
        relatedRecipesAdapter =
            RecipeClusterAdapter(
                token,
                recipeViewModel,
                viewLifecycleOwner,
                { recipe ->
                    // FORWARD RECIPE
                    findNavController().navigate(
                        RecipeDetailsFragmentDirections.actionOpenRecipeDetails(recipe.recipeId),
                    )
                },
                { id, isFavorite ->
                    // Toggle favorite
                    if (isFavorite) {
                        recipeViewModel.removeFavorite(requireActivity(), id)
                    } else {
                        recipeViewModel.addFavorite(requireActivity(), id)
                    }
                },
            )

        relatedRecipesAdapter.updateItems(listOf())

        // Gets the token and the machine list at creation; showRecipe later submits the matching
        // appliances.
        supportedMachineAdapter = ApplianceAdapter(token, getSupportedMachines())
        supportedMachineAdapter.submitList(listOf())

        // Stays up until the first Success dismisses it.
        loadingDialog?.show()
    }

    /**
     * refresh access token for RMS
     */
    private fun renewRmsToken() {
        // Starts at most three asynchronous RMS logins over the fragment's life. A failure only
        // logs, so the error state stays. A response with a body stores both tokens in the
        // my_shared_prefs preferences and reloads the recipe, so a new Success renders it.
        if (mRmsTokenRenewalCount >= mRmsCredentialsMaxRenewCount) {
            return
        }

        Log.d("DEBUG_LOG", "Refreshing rms token")

        // Incremented before the call, so an attempt counts even when it fails.
        mRmsTokenRenewalCount += 1
        ApiEnvironment.createAuthApi().login().enqueue(
            object : RetrofitCallback<RmsLoginResponse> {
                override fun onFailure(
                    call: Call<RmsLoginResponse>,
                    t: Throwable,
                ) {
                    Log.e(this@RecipeDetailsFragment.logTag, "RMS: login failed - $t")
                }

                override fun onResponse(
                    call: Call<RmsLoginResponse>,
                    response: RetrofitResponse<RmsLoginResponse>,
                ) {
                    Log.d(this@RecipeDetailsFragment.logTag, "RMS: login successfull")
                    // The callback runs after the request finishes; without an activity, the
                    // preferences and the reload are skipped.
                    if (activity == null) {
                        return
                    }

                    // Any response reaches onResponse whatever its status code. When the body is
                    // null, the stored tokens are kept and no reload is made.
                    if (response.body() == null) {
                        return
                    }
                    try {
                        // The first apply is Kotlin's scope function; the final apply() is the
                        // editor's, which updates memory at once and writes to disk in the
                        // background before loadRecipe runs. Any exception is logged, not
                        // rethrown.
                        requireActivity()
                            .getSharedPreferences(
                                "my_shared_prefs",
                                Context.MODE_PRIVATE,
                            )
                            .edit()
                            .apply {
                                putString(
                                    "rms_access_token",
                                    response.body()?.accessToken,
                                )
                                putString(
                                    "rms_refresh_token",
                                    response.body()?.refreshToken,
                                )
                            }
                            .apply()
                        recipeViewModel.loadRecipe(mDisplayedRecipeId)
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
            },
        )
    }

    /**
     * Merges the view model's live machines, converted with toEcamMachine, with those the
     * connection manager knows. Live entries come first and win a name clash; a known machine is
     * added only when no entry has its name. For example, live A, B and known B, C give A, B
     * (live), C. With no live value the result holds just the known machines. A new list is built
     * on each call.
     */
    private fun getSupportedMachines(): List<EcamMachine> {
        val knownMachines =
            ZensaLio.getInstance()
                .connectionManager
                .getMachineList().orEmpty()
        val machines =
            machineViewModel.machineListLive.value
                ?.map {
                    it.toEcamMachine()
                }?.toMutableList() ?: mutableListOf()

        for (knownMachine in knownMachines) {
            var found = false
            for (machine in machines) {
                if (machine.name == knownMachine.name) {
                    found = true
                    break
                }
            }

            if (!found) {
                machines.add(knownMachine)
            }
        }
        return machines
    }
}
