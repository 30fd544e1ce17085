package util.sort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics2.CountryCatalog.CountryEntry;
import analytics2.CountryCatalog.CountryOption;

/** The country list is ordered by each country's name in the user's language, not by its code. */
@RunWith(RobolectricTestRunner.class)
public class MiscLocaleComparatorTest {

    @Test
    public void ordersByTheCountryNameInTheGivenLocale() {
        List<CountryOption> countries = new ArrayList<>(Arrays.asList(CountryEntry.DE, CountryEntry.AT));

        countries.sort(new LocaleComparator(Locale.ENGLISH));
        assertEquals(Arrays.asList(CountryEntry.AT, CountryEntry.DE), countries); // Austria, Germany

        countries.sort(new LocaleComparator(Locale.GERMAN));
        assertEquals(Arrays.asList(CountryEntry.DE, CountryEntry.AT), countries); // Deutschland, Österreich
    }
}
