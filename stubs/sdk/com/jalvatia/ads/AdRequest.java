// Stand-in for the offer-wall SDK's ad request: no ad service here, a request carries nothing.
package com.jalvatia.ads;

public class AdRequest {
}
