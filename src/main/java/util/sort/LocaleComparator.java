/*
 * Sorts country options by their country name as shown in the given locale, ignoring case, by
 * turning each code into a region-only Locale.
 */
package util.sort;

import java.util.Comparator;
import java.util.Locale;

import analytics2.CountryCatalog;

public class LocaleComparator implements Comparator<CountryCatalog.CountryOption> {
    private Locale locale;

    public LocaleComparator(final Locale locale) {
        this.locale = locale;
    }

    @Override
    public int compare(final CountryCatalog.CountryOption object1, final CountryCatalog.CountryOption object2) {
        final Locale loc1 = new Locale("", object1.getCode());
        final Locale loc2 = new Locale("", object2.getCode());
        // With an English locale, DE and AT compare "Germany" against "Austria", so AT comes
        // first.
        return loc1.getDisplayCountry(locale).compareToIgnoreCase(loc2.getDisplayCountry(locale));
    }
}
