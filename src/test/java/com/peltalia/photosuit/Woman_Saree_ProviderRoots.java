package com.peltalia.photosuit;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static map, while Robolectric gives every test
 * new storage folders; a root cached by an earlier test would not hold this test's files.
 */
final class Woman_Saree_ProviderRoots {
    static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
