package com.quavivia;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

// Part of the host (robolectric.properties names it): Android's Resources.getIdentifier takes a
// name with a leading '@', as the game passes it ("@drawable/a7"); Robolectric's does not.
@Implements(Resources.class)
public class ShadowAtResources extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // @Direct calls Resources' own method past this shadow, so this does not recurse;
        // "@drawable/a7" goes on as "drawable/a7".
        return reflector(ResourcesReflector.class, resources)
                .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
