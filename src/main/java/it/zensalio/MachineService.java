/*
 * Declares the service that clients bind to and implements the offline-machine setup on top of the
 * queries and event callbacks that subclasses provide. The concrete methods work on the shared
 * machine, database and defaults fields. initMachineType1 or initMachineType2 builds a default
 * machine once and starts RecipeLoadTask, which either loads that machine's saved recipes from the
 * database in the background or writes the machine there when no row exists. getCustomRecipes and
 * getAvailableRecipes filter a machine's recipes against the defaults table. resetRecipeInMachine
 * clears or hides one beverage across a machine's recipes.
 */
package it.zensalio;

import app.beverage.BrewStrength;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import analytics2.MachineManager;

import app.coffee.BeverageUtils;

import app.lordenix.MachineDatabase;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;

import java.lang.ref.WeakReference;
import android.database.SQLException;
import java.util.ArrayList;

/**
 * The machine service of both versions: the main version's names here, the older version's
 * ({@link IECamService}) on the same service, whose binder both bind.
 */
public abstract class MachineService extends IECamService {
	/**
	 * RecipeLoadTask reads this on its worker thread, so it must be assigned before
	 * initMachineType1 or initMachineType2 is called.
	 */
	public MachineDatabase database;
	/**
	 * The init methods create this only while it is null, so whichever of them runs first fixes
	 * the machine type.
	 */
	public EcamMachine machine;
	/**
	 * Filled lazily by getAvailableRecipes when it checks its first recipe, then reused.
	 */
	public DefaultsTable defaults;

	public abstract ArrayList<EcamMachine> getMachines();

	public abstract ArrayList<RecipeData> getRecipes();

	public abstract void selectProfile(int id);

	public abstract void updateProfile(int id, int value);

	public abstract void removeRecipe(int id);

	public abstract RecipeData getRecipeById(int id);

	public abstract void refreshState();

	public abstract SparseArray<Profile> getProfiles();

	public abstract EcamMachine findMachine(String address);

	public abstract RecipeData getSelectedRecipe();

	public abstract int getConnectionState();

	public abstract int getStatus();

	public abstract boolean isSupported(String value);

	public abstract boolean isBusy();

	public abstract void notifyRefresh();

	public abstract void onValueUpdated(int id, int value);

	public abstract void onDisconnected();

	public abstract void onSyncStarted();

	public abstract void onSyncFinished();

	public abstract void onRecipesLoaded();

	public abstract void onRecipeUpdated(int id, int firstValue, int secondValue, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled);

	public abstract void onRecipeStatus(int id, int value);

	public abstract void onCleared();

	public abstract void onRecipeListChanged();

	public abstract void onStopped();

	public abstract void onUpdateStarted();

	public abstract void onParametersLoaded(int id, ArrayList<ParameterModel> parameters);

	public abstract void onRecipeCreated(int id, int firstValue, int secondValue, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled);

	public abstract void onRecipeProgress(int id, int value);

	public abstract void onRecipeSelected(RecipeData recipeData);

	public abstract void onRecipeSaved(int id, int firstValue, int secondValue, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled);

	public abstract void onBeanSystemChanged(BeanSystem beanSystem);

	/** Asks the machine for one bean system. */
	public abstract void readBeanSystem(int id);

	public abstract void onAlarm(int id);

	public abstract void onParamChanged(int id, int value);

	public abstract void onCounterChanged(int id, int value);

	public abstract void onFlagChanged(int id, boolean value);

	public abstract void onProfileChanged(int id, int value);

	public abstract void onMessageReceived(int id, String message, int value);

	public abstract void onNameChanged(int id, String name, int value);

	public abstract void onConnected();

	public abstract void onProfileSelected(int id);

	public abstract EcamMachine getCurrentMachine();

	public abstract boolean isConnected();

	public abstract ArrayList<RecipeData> getSavedRecipes();

	public abstract EcamMachine getActiveMachine();

	public abstract void startScan();

	public abstract ArrayList<RecipeData> getMachineRecipes();

	public abstract void onProfileRenamed(int id, String name, int value);

	public abstract void onDialogsDismissed();

	/**
	 * Matches by beverage id only, so every entry with that id is changed, not just the first, and
	 * the rest of recipeData is ignored. In cloud mode the entry is hidden and keeps its
	 * quantities. Otherwise its quantities, parameters and inversion are cleared and its taste is
	 * set to DELETE. The array is edited in place and then set back on the machine.
	 */
	public void resetRecipeInMachine(RecipeData recipeData, EcamMachine ecamMachine) {
		SparseArray<RecipeData> recipes = ecamMachine.getRecipes();
		int n = 0;
		while (n < recipes.size()) {
			if (recipes.valueAt(n).getBeverageId() == recipeData.getBeverageId()) {
				if (!MachineManager.getInstance().isCloudMode()) {
					recipes.valueAt(n).setCoffee(0);
					recipes.valueAt(n).setMilk(0);
					recipes.valueAt(n).setTaste(BrewStrength.DELETE);
					recipes.valueAt(n).setParameters(null);
					recipes.valueAt(n).setInversion(false);
				} else {
					recipes.valueAt(n).makeHidden();
				}
			}
			++n;
		}
		ecamMachine.setRecipes(recipes);
	}

	/**
	 * Prefers the current machine and falls back to the machine field when there is none.
	 */
	public ArrayList<RecipeData> getCustomRecipes() {
		EcamMachine ecamMachine = this.getCurrentMachine();
		if (ecamMachine == null) {
			ecamMachine = this.machine;
		}
		return this.getAvailableRecipes(ecamMachine, this.getApplicationContext());
	}

	/**
	 * Keeps a recipe only when the defaults table has a row for this machine's original name and
	 * beverage id, that row is marked present, and the recipe is not hidden. Recipes without a row
	 * are skipped. For a machine with no recipes the result is empty and the defaults table is not
	 * loaded.
	 */
	public ArrayList<RecipeData> getAvailableRecipes(EcamMachine ecamMachine, Context context) {
		ArrayList<RecipeData> availableRecipes = new ArrayList<RecipeData>();
		for (RecipeData recipeData : BeverageUtils.sparseToList(ecamMachine.getRecipes())) {
			if (this.defaults == null) {
				this.defaults = DefaultsTable.getInstance(context);
			}
			RecipeDefaults recipeDefaults = this.defaults.getDefaultValuesForRecipe(ecamMachine.getOriginalName(), recipeData.getBeverageId());
			if (recipeDefaults == null) continue;
			if (recipeDefaults.isPresent() && !recipeData.isHidden()) {
				availableRecipes.add(recipeData);
			}
		}
		return availableRecipes;
	}

	/**
	 * Defaults are loaded synchronously, so the machine already carries the offline address the
	 * background task looks up. Callers see default recipes until, and unless, the task replaces
	 * them.
	 */
	public void initMachineType1() {
		if (this.machine == null) {
			EcamMachine ecamMachine;
			this.machine = ecamMachine = new EcamMachine(1, 6);
			ecamMachine.loadDefaults(this.getApplicationContext());
			RecipeLoadTask recipeLoadTask = new RecipeLoadTask(this);
			recipeLoadTask.execute(new Void[0]);
		}
	}

	/**
	 * Same as initMachineType1 but for a type-2 machine. On a fresh one fixedRecipes is still 0,
	 * so loadDefaults creates no machine-level custom slots for it.
	 */
	public void initMachineType2() {
		if (this.machine == null) {
			EcamMachine ecamMachine;
			this.machine = ecamMachine = new EcamMachine(2, 6);
			ecamMachine.loadDefaults(this.getApplicationContext());
			RecipeLoadTask recipeLoadTask = new RecipeLoadTask(this);
			recipeLoadTask.execute(new Void[0]);
		}
	}

	public class LocalBinder
	extends EcamBinder {
		@Override
		public MachineService getService() {
			// Returns the enclosing service instance itself, so bound clients call this service
			// directly.
			return MachineService.this;
		}
	}

	/**
	 * Holds the service weakly so a pending load does not keep a destroyed service in memory; if
	 * the service is gone when the task runs, it does nothing.
	 */
	private class RecipeLoadTask
	extends AsyncTask<Void, Integer, Void> {
		private WeakReference<MachineService> serviceRef;

		public RecipeLoadTask(MachineService machineService) {
			this.serviceRef = new WeakReference<MachineService>(machineService);
		}

		@Override
		protected Void doInBackground(Void ... params) {
			if (this.serviceRef.get() != null) {
				MachineDatabase machineDatabase = this.serviceRef.get().database;
				EcamMachine ecamMachine = this.serviceRef.get().machine;
				try {
					machineDatabase.open();
					// Without a row under the fixed offline address, the default machine is
					// written so that later loads find it.
					if (machineDatabase.getEcamMachine("offline_ecam_address") != null) {
						SparseArray<RecipeData> recipes;
						String address = ecamMachine.getAddress();
						int machineType = ecamMachine.getMachineType();
						// Profile id -1 reads machine-level recipes, as opposed to the selected
						// profile's, which are read below.
						int profileId = -1;
						// Type 1 reads 24 recipes, its 18 profile recipes plus 6 custom slots;
						// higher types read 30.
						int recipeCount = machineType > 1 ? 30 : 24;
						// A null or empty result leaves the defaults in place. Otherwise the
						// machine-level recipes are flagged custom before they replace the
						// defaults, and then the selected profile's recipes are read with the same
						// count.
						if ((recipes = machineDatabase.retrieveRecipesData(address, profileId, recipeCount)) != null && recipes.size() != 0) {
							for (int i = 0; i < recipes.size(); ++i) {
								recipes.valueAt(i).setCustomBeverage(true);
							}
							ecamMachine.setRecipes(recipes);
							recipes = machineDatabase.retrieveRecipesData(ecamMachine.getAddress(), ecamMachine.getSelectedProfile(), ecamMachine.getMachineType() > 1 ? 30 : 24);
							ecamMachine.getCurrentProfile().setRecipes(recipes);
						}
					} else {
						machineDatabase.saveMachineFull(ecamMachine);
					}
					// If an SQLException is thrown, the exception is swallowed, so the machine
					// simply keeps its defaults.
				} catch (SQLException exception) {
					// empty catch block
				} finally {
					// Closing in finally releases the database even when the read or the save
					// throws.
					machineDatabase.close();
				}
			}
			return null;
		}
	}

}
