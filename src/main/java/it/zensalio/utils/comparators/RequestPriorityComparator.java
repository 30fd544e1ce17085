package it.zensalio.utils.comparators;

import it.zensalio.ecam.model.EcamRequest;

import java.util.Comparator;

/**
 * Request implementation of the Comparator interface
 * This implementation compares by request priority
 * 
 */
public class RequestPriorityComparator implements Comparator<EcamRequest>
{	
	@Override
	public int compare(EcamRequest request1, EcamRequest request2)
	{
		// Lower priority values sort first.
		return request1.getPriority() - request2.getPriority();
	}
}
