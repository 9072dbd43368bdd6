package com.quavivia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

// Part of the host (robolectric.properties names it): Android's BitmapFactory.decodeResource gives
// null for an id that is no resource, as the game's vote marks past five votes expect; Robolectric's
// throws.
@Implements(BitmapFactory.class)
public class ShadowBitmapOrNull extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
