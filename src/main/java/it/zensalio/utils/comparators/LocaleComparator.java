/*
 * Sorts locales by country name, ignoring case, then by language code when the country names
 * match.
 */
package it.zensalio.utils.comparators;

import java.util.Comparator;
import java.util.Locale;

/**
 * Locale implementation of the Comparator interface
 * 
 */
public class LocaleComparator implements Comparator<Locale>
{
	private Locale displayLocale;
	
	public LocaleComparator()
	{
		displayLocale = Locale.getDefault();
	}
	
	public LocaleComparator(Locale locale)
	{
		displayLocale = locale;
	}
	
	@Override
	public int compare(Locale locale, Locale locale2)
	{	
		// Each name is rendered in its own locale; for en_CA and fr_CA both give Canada, so the
		// tie falls to the language codes and en comes before fr.
		String item1 = locale.getDisplayCountry(locale);
		String item2 = locale2.getDisplayCountry(locale2);
		
		int res = item1.compareToIgnoreCase(item2);
		
		if(res != 0)
			return res;
		else
		{
			String language1 = locale.getLanguage();
			String language2 = locale2.getLanguage();
			
			return language1.compareToIgnoreCase(language2);
		}
	}
}
