/*
 * Binds a type with options and returns a Binder, so calls can chain.
 */
package chain;

import config.Options;

public interface Binder {

    Binder bind(Class type, Options options);
}
