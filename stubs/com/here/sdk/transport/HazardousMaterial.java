// Stand-in for the HERE SDK: hazardous goods classes.
package com.here.sdk.transport;

public enum HazardousMaterial { COMBUSTIBLE, CORROSIVE, EXPLOSIVE, FLAMMABLE, GAS, HARMFUL_TO_WATER, ORGANIC, OTHER, POISON, POISONOUS_INHALATION, RADIOACTIVE }
