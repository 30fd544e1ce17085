/*
 * Applies recipe priorities received on the default EventBus to the recipes of the current
 * machine, then reports success or failure with a sync event. Priorities reach applyPriorities
 * through onRecipePriorityReceived and syncPriorities, or through a direct static call. postSync
 * unregisters the instance before posting, so after a result it gets no further events until
 * registered again. A timeout event with a matching request id ends the exchange with a failure.
 */
package app.sync;

import it.zensalio.events.RecipesPrioritiesEvent;
import it.zensalio.events.RecipesPrioritiesSyncEvent;
import it.zensalio.events.MachineTimeoutEvent;

import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseArray;

import app.beverage.BeverageType;

import analytics2.MachineManager;

import it.zensalio.MachineService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;

import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecipePrioritySync {

	private static final String TAG = SynchronizationHandler.class.getName();

	private MachineService provider;

	/**
	 * Both branches update existing recipe objects in place and skip any key with no recipe; if
	 * the profile's recipe set is null, nothing changes.
	 */
	public static void applyPriorities(final int _profile_index, final int[] _priorities, final EcamMachine _machine) {

		final Profile profile = _machine.getProfiles().get(_profile_index);
		final SparseArray<RecipeData> recipes = profile.getRecipes();

		if(recipes!= null){
			final int machine_type = _machine.getMachineType();

			// For machine types above 1, each array position is a setting and each value a recipe
			// key: priorities {7, 3} give recipe 7 setting 0 and recipe 3 setting 1. Profile
			// recipes are tried first, then the machine's own set.
			if (machine_type > 1) {

				for (int index = 0; index < _priorities.length; index++) {

					int recipe_index = _priorities[index];

					RecipeData recipe = recipes.get(recipe_index);
					if (recipe == null)
						recipe = _machine.getRecipes().get(recipe_index);

					if(recipe!=null){
						recipe.setSetting(index);
					}

				}
			} else {

				// Here the array is indexed by recipe key minus one: standard recipes keyed 1 to
				// the standard count take the value at key − 1, so recipe 2 gets _priorities[1].
				// The array must cover every key that has a recipe, or the read throws.
				for (int index = 1; index <= MachineManager.getInstance().getStandardRecipeCount(); index++) {

					int recipe_index = index;

					RecipeData recipe = recipes.get(recipe_index);

					if(recipe!=null){
						recipe.setSetting(_priorities[index - 1]);
					}
				}


				// Custom recipes come from the machine, not the profile, and use the same key − 1
				// indexing.
				final SparseArray<RecipeData> custom_recipes = _machine.getRecipes();

				for (int index = 0; index < MachineManager.getInstance().getCustomRecipeCount(); index++) {

					// custom recipes are keyed from the first custom beverage code
					int recipe_index = BeverageType.CUSTOM_01.getCode() + index;

					RecipeData recipe = custom_recipes.get(recipe_index);

					if(recipe!=null){

						int priority = _priorities[recipe_index - 1];

						recipe.setSetting(priority);
					}

				}
			}
		}
	}
	/**
	 * Failures are logged and swallowed so postSync still posts its event.
	 */
	private void unregister() {

		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			Log.e("RecipesPrioritiesSyncHandler", e.getLocalizedMessage());
		}
	}

	/**
	 * A null machine skips all updates and reports failure.
	 */
	public void syncPriorities(final int _profile_index, final int[] _priorities, EcamMachine _machine) {

		if (_machine != null) {

			applyPriorities(_profile_index, _priorities, _machine);

			postSync(true);

		} else {

			postSync(false);
		}
	}

	public void postSync(final boolean _success) {

		unregister();

		EventBus.getDefault().post(new RecipesPrioritiesSyncEvent(_success));
	}

	/**
	 * Runs on the main thread; a null bundle is ignored, posting nothing and leaving the instance
	 * registered.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecipePriorityReceived(final RecipesPrioritiesEvent _event) {

		final BaseBundle bundle = _event.getBundle();

		if (bundle != null) {

			final int profile_index = bundle.getInt("profile_id_extra");
			final int[] priorities = bundle.getIntArray("recipes_priorities_extra");

			syncPriorities(profile_index, priorities, provider.getCurrentMachine());
		}
	}

	/**
	 * Runs on a background thread, so the unregister and post inside postSync happen there too;
	 * ids other than the matched one are only logged.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onTimeoutReceived(final MachineTimeoutEvent _event) {

		final BaseBundle bundle = _event.getBundle();

		if (bundle != null) {

			final int id = bundle.getInt("request_id_extra");

			Logger.debug("requestId: " + id);

			// A matching timeout posts failure once; the second check only runs when the first fails.
			if (id == -88 || id == -88) {

				postSync(false);
			} else if (id == -88) {

				postSync(false);
			}
		}
	}
}
