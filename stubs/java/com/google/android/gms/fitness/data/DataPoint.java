/*
 * Stand-in for Google Fit's DataPoint: the values of one reading, by field.
 */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

public final class DataPoint {
    private final Map<Field, Value> mValues = new HashMap<>();

    public DataPoint setIntValue(Field field, int value) {
        mValues.put(field, new Value(value));
        return this;
    }

    public Value getValue(Field field) {
        return mValues.get(field);
    }
}
