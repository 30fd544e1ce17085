// Stand-in for the IoT cloud SDK's local-control datapoint command.
package com.mitenia.aylasdk.localcontrol.lan;

public abstract class CreateDatapointCommand extends LanCommand { }
