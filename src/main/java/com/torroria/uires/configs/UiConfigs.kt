/*
 * Gathers the toast, snackbar, image-loader and empty-state configuration objects behind one
 * companion. Each call returns whatever the matching get() returns.
 */
package com.torroria.uires.configs

import com.torroria.appcore.imageloader.PicLoaderConfig
import com.torroria.uires.widget.emptyview.EmptyConfig

class UiConfigs {
    companion object {
        fun toast(): ToastConfig {
            return ToastConfig.get()
        }

        fun snackbar(): SnackerConfig {
            return SnackerConfig.get()
        }

        fun imageLoader(): PicLoaderConfig {
            return PicLoaderConfig.get()
        }

        fun stateLayout(): EmptyConfig {
            return EmptyConfig.get()
        }
    }
}
