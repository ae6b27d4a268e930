/*
 * Has no fields or methods beyond an empty injectable constructor under singleton scope.
 */
package com.callevex.playfit2021.smart.data.local;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbManager {

    @Inject
    public DbManager() {
    }
}
