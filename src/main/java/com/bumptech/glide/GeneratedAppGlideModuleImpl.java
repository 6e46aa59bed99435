package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bytedance.topgo.image.CorpLinkGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's module: Glide looks this class up by name and hands
 * its options and components to CorpLinkGlideModule. Written by hand, as this build runs no annotation processor.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CorpLinkGlideModule appGlideModule = new CorpLinkGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {}

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
