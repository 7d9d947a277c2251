/*
 * Maps shard key router codes 0 and 1 to enum constants and back.
 */
package io.ixraren.proto;

public enum ShardKeyRouter {
    UNKNOWN(0),
    XXHASH3(1)
    ;

    private final int value;
    public static final int UNKNOWN_VALUE = 0;
    public static final int XXHASH3_VALUE = 1;

    ShardKeyRouter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0 or 1 gives null, so callers must check for it.
     */
    public static ShardKeyRouter valueOf(int n) {
        switch (n) {
            case 0: return UNKNOWN;
            case 1: return XXHASH3;
            default: return null;
        }
    }
}
