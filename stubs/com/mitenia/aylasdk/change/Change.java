// Stand-in for the IoT cloud SDK's change notification base.
package com.mitenia.aylasdk.change;

public abstract class Change { }
