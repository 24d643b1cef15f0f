/*
 * Stand-in for the Adjust attribution SDK (not served; an attribution service): hears a new attribution.
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
