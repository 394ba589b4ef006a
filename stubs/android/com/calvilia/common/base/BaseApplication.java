// Replacement of the maker's com.calvilia.common.base.BaseApplication (no registry serves it): the app's Application base.
package com.calvilia.common.base;

import android.app.Application;

public class BaseApplication extends Application {
}
