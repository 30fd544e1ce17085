package it.zensalio;

import it.zensalio.ecam.model.enums.RequestType;

/**
 * The machine over Bluetooth LE, second protocol (machine type 2 and above): the same requests,
 * with the monitor data read in its second layout.
 */
public class EcamServiceV2 extends EcamService {

	@Override
	public int getProtocolVersion() {
		return 2;
	}

	@Override
	protected RequestType getMonitorRequest() {
		return RequestType.MONITOR_MODE_DATA_1;
	}
}
