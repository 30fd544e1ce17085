/*
 * Orders Autostart entries by time of day, hour first and then minute, so 7:45 sorts after 7:30
 * because 45 - 30 = 15 is positive.
 */
package it.zensalio.utils.comparators;

import it.zensalio.ecam.model.Autostart;

import java.util.Comparator;

/**
 * Autostart implementation of the Comparator interface
 * 
 */
public class AutostartComparator implements Comparator<Autostart>
{
	@Override
	public int compare(Autostart autostart1, Autostart autostart2)
	{	
		if (autostart1.getHour() > autostart2.getHour())
		{
			return 1;
		}
		else if (autostart1.getHour() < autostart2.getHour())
		{
			return -1;
		}

		return autostart1.getMinute() - autostart2.getMinute();
	}
}
