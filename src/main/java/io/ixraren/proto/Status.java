/*
 * Maps status codes 0 to 3 to enum constants: getValue gives the code, and valueOf(int) turns a
 * code back into a constant.
 */
package io.ixraren.proto;

public enum Status {
    OK(0),
    KEY_NOT_FOUND(1),
    UNEXPECTED_VERSION_ID(2),
    SESSION_DOES_NOT_EXIST(3)
    ;

    private final int value;
    public static final int OK_VALUE = 0;
    public static final int KEY_NOT_FOUND_VALUE = 1;
    public static final int UNEXPECTED_VERSION_ID_VALUE = 2;
    public static final int SESSION_DOES_NOT_EXIST_VALUE = 3;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes outside 0 to 3 return null rather than throwing, so callers must handle an unknown
     * status.
     */
    public static Status valueOf(int n) {
        switch (n) {
            case 0: return OK;
            case 1: return KEY_NOT_FOUND;
            case 2: return UNEXPECTED_VERSION_ID;
            case 3: return SESSION_DOES_NOT_EXIST;
            default: return null;
        }
    }
}
