// Stand-in for the maker's data reporter plug-in that LogReportUtils loads by name (the real one posts the SDK's events
// to the maker's data service). It prints each report as MediaChannel does, under its own name:
// "[report] BusReporter <call> <values>".
package com.eltator.logreport.sdk;

public class BusReporter extends MediaChannel {
}
