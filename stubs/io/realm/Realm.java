// Stand-in for Realm Java's io.realm.Realm (Realm's runtime needs Android native libraries that
// can't run here). Every Realm opened on one configuration shares one in-memory store; instances
// are cached per thread and counted like Realm's, and a write transaction holds the store's lock.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private int references;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forPath(configuration.getPath());
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Realm Java's init throws IllegalArgumentException for a null context; this stub has no such
     * check and fails with a NullPointerException on getApplicationContext.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null || !defaultConfiguration.getPath().startsWith(applicationContext.getFilesDir().getPath())) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized Context context() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration);
            open.put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    RealmStore store() {
        return store;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (--references <= 0) {
            if (inTransaction) cancelTransaction();
            closed = true;
            Map<String, Realm> open = OPEN.get();
            if (open.get(configuration.getPath()) == this) open.remove(configuration.getPath());
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // --- transactions ---

    boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        inTransaction = true;
        store.begin();
    }

    /**
     * Realm Java's commitTransaction and isInTransaction are public; here they are
     * package-private, so only code in io.realm can call them directly, and other code commits
     * through executeTransaction.
     */
    void commitTransaction() {
        checkInTransaction();
        store.file.write(store);
        inTransaction = false;
        store.writeLock.unlock();
        store.committed();
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.rollback();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Realm runs the transaction on a background thread; the in-memory store runs it at once on
     * the calling thread, so its writes are committed when this returns.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
        return new RealmAsyncTask();
    }

    // --- writes ---

    public void insert(RealmModel object) {
        checkInTransaction();
        store.copyIn(this, object, false, new IdentityHashMap<>(), true);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        IdentityHashMap<Object, RealmModel> cache = new IdentityHashMap<>();
        for (RealmModel object : objects) store.copyIn(this, object, false, cache, true);
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        store.copyIn(this, object, true, new IdentityHashMap<>(), true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        IdentityHashMap<Object, RealmModel> cache = new IdentityHashMap<>();
        for (RealmModel object : objects) store.copyIn(this, object, true, cache, true);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return (E) store.copyIn(this, object, false, new IdentityHashMap<>(), true);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        IdentityHashMap<Object, RealmModel> cache = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add((E) store.copyIn(this, object, false, cache, true));
        return copies;
    }

    // --- queries ---

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }
}
