package org.torrono;

/**
 * Interface for dynamic value suppliers.
 */
public interface ValueSupplier {

  /**
   * Retrieves an object value.
   */
  Object get();
}
