package com.peltemex.driver.models;

import com.peltemex.driver.network.request.TraceLocationRequest;

/**
 * The sensor corrections sent with a location report; the same bean as
 * TraceLocationRequest.AdjustValues, under the name LocationManager uses.
 */
public class AdjustValues extends TraceLocationRequest.AdjustValues {
}
