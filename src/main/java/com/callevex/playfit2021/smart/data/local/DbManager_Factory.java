/*
 * Supplies Dagger with DbManager objects; because DbManager needs no arguments, one shared factory
 * serves every request.
 */
package com.callevex.playfit2021.smart.data.local;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DbManager_Factory implements Factory<DbManager> {
  @Override
  public DbManager get() {
    return newInstance();
  }

  public static DbManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DbManager newInstance() {
    return new DbManager();
  }

  // Lazy holder: the JVM creates INSTANCE on first access to this class, so create() always
  // returns the same factory.
  private static final class InstanceHolder {
    private static final DbManager_Factory INSTANCE = new DbManager_Factory();
  }
}
