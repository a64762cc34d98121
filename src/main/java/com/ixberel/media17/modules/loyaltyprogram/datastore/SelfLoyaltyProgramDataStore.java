/*
 * Shares one LoyaltyProgramDataStore, created when the class loads. getInstance creates a new one
 * under a lock only if the public field has been set to null.
 */
package com.ixberel.media17.modules.loyaltyprogram.datastore;

public class SelfLoyaltyProgramDataStore {

    public static volatile LoyaltyProgramDataStore instance = new LoyaltyProgramDataStore();

    public static LoyaltyProgramDataStore getInstance() {
        if (instance == null) {
            synchronized (LoyaltyProgramDataStore.class) {
                if (instance == null) {
                    instance = new LoyaltyProgramDataStore();
                }
            }
        }
        return instance;
    }
}
