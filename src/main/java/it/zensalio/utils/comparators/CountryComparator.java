/*
 * Sorts registration countries alphabetically by country name as shown in a display locale, which
 * is the device default unless one is passed in; case is ignored.
 */
package it.zensalio.utils.comparators;

import it.zensalio.Constants;

import java.util.Comparator;
import java.util.Locale;

/**
 * Country implementation of the Comparator interface
 * 
 */
public class CountryComparator implements Comparator<Constants.RegistrationCountry>
{
	private Locale displayLocale;
	
	public CountryComparator()
	{
		displayLocale = Locale.getDefault();
	}
	
	public CountryComparator(Locale locale)
	{
		displayLocale = locale;
	}
	
	@Override
	public int compare(Constants.RegistrationCountry country1, Constants.RegistrationCountry country2)
	{	
		// A locale with an empty language and only the country code yields the bare country name.
		Locale locale1 = new Locale("", country1.getCountryCode());
		Locale locale2 = new Locale("", country2.getCountryCode());
		
		return locale1.getDisplayCountry(displayLocale).compareToIgnoreCase(locale2.getDisplayCountry(displayLocale));
	}
}
