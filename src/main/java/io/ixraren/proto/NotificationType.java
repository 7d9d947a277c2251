/*
 * Lists the kinds of key change a notification can report, each with a fixed integer value.
 */
package io.ixraren.proto;

public enum NotificationType {
    KEY_CREATED(0),
    KEY_MODIFIED(1),
    KEY_DELETED(2),
    KEY_RANGE_DELETED(3);

    private final int value;

    NotificationType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }

    public static final int KEY_CREATED_VALUE = 0;
    public static final int KEY_MODIFIED_VALUE = 1;
    public static final int KEY_DELETED_VALUE = 2;
    public static final int KEY_RANGE_DELETED_VALUE = 3;

    /**
     * Maps an integer to its constant and returns null for any number outside 0 to 3.
     */
    public static NotificationType valueOf(int v) {
        return switch (v) {
            case 0 -> KEY_CREATED;
            case 1 -> KEY_MODIFIED;
            case 2 -> KEY_DELETED;
            case 3 -> KEY_RANGE_DELETED;
            default -> null;
        };
    }
}
