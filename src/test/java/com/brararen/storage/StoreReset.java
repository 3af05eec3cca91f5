package com.brararen.storage;

/**
 * Tests share one sandbox, and so the stores' singletons, while each test gets a new application
 * and data folder: a test that fills the stores starts from fresh ones, as a new process would.
 */
public final class StoreReset {
    private StoreReset() {
    }

    public static void fresh() throws Exception {
        // Each of these classes keeps its singleton in a static field named "instance". Clearing
        // it drops the one tied to the previous application.
        for (Class<?> store : new Class<?>[] { VideoStore.class, LiveHistoryStore.class, DatabaseHelper.class }) {
            java.lang.reflect.Field f = store.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
