/*
 * Callback contract for a direction search: a notice when the search starts, then the list of
 * routes it found.
 */
package com.up.digitalservices.projectone.Modules;

import java.util.List;

public interface DirectionFinderListener {
    void onDirectionFinderStart();
    void onDirectionFinderSuccess(List<Route> route);
}
