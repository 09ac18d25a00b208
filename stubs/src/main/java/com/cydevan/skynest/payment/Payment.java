/*
 * STAND-IN for the game engine's payment types: the purchase status values the engine's native
 * side receives. Not the real engine.
 */
package com.cydevan.skynest.payment;

public final class Payment {

    private Payment() {
    }

    public enum PurchaseStatus {
        SUCCESS(0),
        FAILED(1),
        CANCELED(2),
        PENDING(3);

        private final int value;

        PurchaseStatus(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        /** The status with this value, or null. */
        public static PurchaseStatus of(int value) {
            for (PurchaseStatus s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }
}
