package com.quadeto.cityjson;

/**
 * A city entry of the expandable city adapter (ActivityCityAdapter keeps a list of them).
 */
public class ActivityCityJson {
}
