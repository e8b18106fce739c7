// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

/** The value a transaction reads and may replace. */
public class MutableData {
    private Object mValue;

    MutableData(Object value) {
        mValue = value;
    }

    /** null when the location is empty. */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.fromPlain(mValue, valueType);
    }

    public void setValue(Object value) {
        mValue = ValueMapper.toPlain(value);
    }

    Object getRawValue() {
        return mValue;
    }
}
