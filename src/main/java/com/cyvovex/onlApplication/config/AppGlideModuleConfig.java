/*
 * Subclasses Glide's AppGlideModule without overriding anything, so defaults apply.
 */
package com.cyvovex.onlApplication.config;

import com.bumptech.glide.module.AppGlideModule;

public class AppGlideModuleConfig extends AppGlideModule {
}
