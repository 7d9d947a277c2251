/*
 * Maps the five key comparison modes to their integer wire values and back.
 */
package io.ixraren.proto;

/**
 * Enum: KeyComparisonType
 */
public enum KeyComparisonType {
    EQUAL(0),
    FLOOR(1),
    CEILING(2),
    LOWER(3),
    HIGHER(4);

    private final int value;

    public static final int EQUAL_VALUE = 0;
    public static final int FLOOR_VALUE = 1;
    public static final int CEILING_VALUE = 2;
    public static final int LOWER_VALUE = 3;
    public static final int HIGHER_VALUE = 4;

    KeyComparisonType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Converts a wire number by matching the *_VALUE constants; any other number, such as 5 or -1,
     * yields null, so callers must handle an unrecognized value.
     */
    public static KeyComparisonType valueOf(int n) {
        switch (n) {
            case EQUAL_VALUE:
                return EQUAL;
            case FLOOR_VALUE:
                return FLOOR;
            case CEILING_VALUE:
                return CEILING;
            case LOWER_VALUE:
                return LOWER;
            case HIGHER_VALUE:
                return HIGHER;
            default:
                return null;
        }
    }
}
