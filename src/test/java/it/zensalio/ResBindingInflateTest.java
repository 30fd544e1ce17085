/*
 * Three Robolectric tests load generated layout classes and navigation resources. The first lists
 * the compiled classes in the app.ui.binding package directory and looks up each top-level class's
 * public static inflate. It tries the (LayoutInflater, ViewGroup, boolean) form first and then the
 * one-argument form. Each binding is inflated through reflection into a themed activity's inflater
 * and checked, and its data bindings are executed. Nav-host bindings are left out. The second test
 * checks that the landscape qualifier selects the landscape binding implementation. The third
 * inflates seven navigation graphs and checks their start destinations, the nodes listed for each
 * graph, and one action.
 */
package it.zensalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.binding.RotationEnabledBindingLandImpl;
import app.ui.binding.RotationEnabledBinding;

/** Inflates every binding class of the build through its own inflate method and runs its bindings. */
@RunWith(RobolectricTestRunner.class)
public class ResBindingInflateTest {

    /** Nav hosts: inflating them starts their graph's first fragment, which belongs to the screens' own parts. */
    private static final List<String> NAV_HOSTS = Arrays.asList("ActivityHomeRecipeBinding", "CreateBeverageBinding",
            "LoginAndRegistrationActivityBinding", "ModelSelectionBinding", "PairingActivityBinding", "PrinoZoActivityBinding");

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The activity supplies an inflater carrying AppTheme and a fragment manager; parent only
        // provides layout params.
        LayoutInflater inflater = activity().getLayoutInflater();
        ViewGroup parent = new FrameLayout(inflater.getContext());
        // Lists the package directory on the test classpath, so each binding class generated for
        // the build is found without being named here.
        File dir = new File(getClass().getClassLoader().getResource("app/ui/binding").toURI());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String file : dir.list()) {
            // Names with "$" are nested or synthetic classes, and files that are not class files
            // are skipped as well.
            if (!file.endsWith(".class") || file.contains("$")) continue;
            Class<?> type = Class.forName("app.ui.binding." + file.replace(".class", ""));
            Method inflate = inflateMethod(type);
            // A class with neither public static inflate form is skipped without counting; nav
            // hosts are skipped for the reason their list gives.
            if (inflate == null || NAV_HOSTS.contains(type.getSimpleName())) continue;
            try {
                // Passing false for attach keeps the inflated root out of parent, so views do not
                // pile up in it across the loop.
                Object binding = inflate.getParameterCount() == 3
                        ? inflate.invoke(null, inflater, parent, false) : inflate.invoke(null, inflater);
                assertNotNull(type.getSimpleName(), binding);
                assertNotNull(type.getSimpleName(), ((ViewBinding) binding).getRoot());
                assertTrue(type.getSimpleName(), type.isInstance(binding));
                // Runs the binding expressions now rather than on the next frame, so an expression
                // that throws fails inside this try.
                if (binding instanceof ViewDataBinding) ((ViewDataBinding) binding).executePendingBindings();
                inflated++;
            } catch (InvocationTargetException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // On failure the message lists every binding that failed, one per line, with its innermost
        // cause.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // A lower bound of 151 inflated bindings catches a scan that found too few classes and so
        // passed while checking little.
        assertTrue(inflated > 150);
    }

    /** A created activity with the app theme: nav hosts (android:name fragments) need a fragment manager. */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before create, so views inflated through this activity resolve AppTheme
        // attributes.
        controller.get().setTheme(R.style.AppTheme);
        return controller.create().get();
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeRotationLayoutGetsItsOwnBinding() {
        // The "land" qualifier makes the inflater pick the landscape layout variant, and its
        // binding must be the landscape implementation class.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertTrue(RotationEnabledBinding.inflate(inflater) instanceof RotationEnabledBindingLandImpl);
    }

    @Test
    public void everyNavGraphInflatesWithTheDestinationsTheCodeNames() {
        // NavInflater needs a navigator for each element type the graphs use: nested graphs and
        // fragment destinations. The anonymous provider registers both in its initializer, where
        // "this" is the provider itself.
        NavInflater navInflater = new NavInflater(RuntimeEnvironment.getApplication(), new NavigatorProvider() {{
            addNavigator(new NavGraphNavigator(this));
            // Container id 0 is enough here because the graphs are only inflated and never
            // navigated.
            addNavigator(new FragmentNavigator(RuntimeEnvironment.getApplication(), activity().getSupportFragmentManager(), 0));
        }});
        // Each row holds a graph resource, the start destination it must have, and then
        // destinations that must exist in it. The start destination is also checked as an existing
        // node.
        int[][] graphs = {
                {R.navigation.home_nav_graph, R.id.navigation_beverages, R.id.navigation_account, R.id.accountLeaveFragment},
                {R.navigation.brew_nav_graph, R.id.beverageMainFragment, R.id.beverageBrewingFragment, R.id.brewingCompletedFragment},
                {R.navigation.prinozo_nav_graph, R.id.prinoZoHomeFragment, R.id.newCreationPrinoZo, R.id.prinoZoImprovementFragment},
                {R.navigation.pairing_nav_graph, R.id.instructionFragment, R.id.pairedMachinesListFragment, R.id.wifiPasswordFragment},
                {R.navigation.model_selection_nav_graph, R.id.qrLabelScanFragment, R.id.codeNotValidFragment, R.id.stillCantFindFragment},
                {R.navigation.login_registration_nav_graph, R.id.loginOrRegisterFragment, R.id.loginFragment2, R.id.registrationVerificationFragment},
                {R.navigation.create_beverage_nav_graph, R.id.startCreateBeverageFragment, R.id.newCreationBeverageFragment, R.id.createBeverageCreatedFragment}};
        for (int[] g : graphs) {
            NavGraph graph = navInflater.inflate(g[0]);
            assertEquals(g[1], graph.getStartDestinationId());
            // Starts at index 1, so the start destination is looked up as a node too.
            for (int i = 1; i < g.length; i++) assertNotNull(graph.findNode(g[i]));
        }
        NavGraph brew = navInflater.inflate(R.navigation.brew_nav_graph);
        // The action the brew screens use must lead from the main fragment to the brewing
        // fragment.
        assertEquals(R.id.beverageBrewingFragment,
                brew.findNode(R.id.beverageMainFragment).getAction(R.id.action_beverageMainFragment_to_beverageBrewingFragment).getDestinationId());
    }

    /**
     * getDeclaredMethod looks only at the class itself, not its superclasses. A form that exists
     * but is not public and static makes the search move on to the next form, and null comes back
     * when neither form qualifies.
     */
    private static Method inflateMethod(Class<?> type) {
        for (Class<?>[] params : new Class<?>[][] {
                {LayoutInflater.class, ViewGroup.class, boolean.class}, {LayoutInflater.class}}) {
            try {
                Method m = type.getDeclaredMethod("inflate", params);
                if (Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers())) return m;
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        return null;
    }
}
